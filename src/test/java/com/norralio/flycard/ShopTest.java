/*
 * Robolectric tests for the lunch shop, night shop, supermarket, goods detail and add-to-cart
 * screens, run against the stub server in `server`. `addGoods` adds goods to the server's state
 * and `start` launches a screen with extras. `shown` and `item` read the two-column waterfall of
 * `ZuheView`s, and `scrollToBottom` lays out and scrolls its `LazyScrollView` to the bottom so the
 * screen asks for its next page. The tests compare page sizes, the texts shown, the intents
 * started and the cart rows the server records. Some tests stop and restart the server to force
 * load failures.
 */
package com.norralio.flycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellefen.view.SortListView;
import com.norralio.view.activity.base.BuyActivity;
import com.norralio.view.activity.base.ErjiFenleiActivity;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.norralio.view.activity.base.LunchActivity;
import com.norralio.view.activity.base.MainActivity2;
import com.norralio.view.activity.base.SerchActivity;
import com.norralio.view.activity.base.SupermarketsActivity;
import com.norralio.view.activity.login.LoginActivity;
import com.norralio.view.activity.mycenter.ShareActivity;
import com.norralio.view.fragment.CartFragment;
import com.norralio.view.myview.LazyScrollView;
import com.norralio.view.myview.ZuheView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.State;
import stub.StubServer;

public class ShopTest extends AppTest {

	/**
	 * Ids start at 1000 on every call, so a second call adds goods with the same ids 1000 onwards.
	 * Each good is priced 3.00 and named 商品 followed by its index.
	 */
	private void addGoods(int typeId, int n) {
		for (int i = 0; i < n; i++) {
			State.Good g = new State.Good();
			g.id = 1000 + i;
			g.name = "商品" + i;
			g.pic = "goods/g1.png";
			g.price = "3.00";
			g.typeId = typeId;
			server.state().goods.add(g);
		}
	}

	/**
	 * `extras` holds name/value pairs. `start(X, "typeId", 18)` puts an int extra; any value that
	 * is not an `Integer` is cast to `String`, and an odd count throws when it reads past the end
	 * of the array.
	 */
	private static <T extends Activity> T start(Class<T> cls, Object... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2)
			if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			else intent.putExtra((String) extras[i], (String) extras[i + 1]);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The goods shown in a waterfall screen (two columns of ZuheView). */
	private static int shown(Activity a, int containerId) {
		// Sums the children of every column; columns of 15 and 15 give 30.
		ViewGroup c = a.findViewById(containerId);
		int n = 0;
		for (int i = 0; i < c.getChildCount(); i++) n += ((ViewGroup) c.getChildAt(i)).getChildCount();
		return n;
	}

	private static ZuheView item(Activity a, int column, int row) {
		// `column` picks the waterfall column and `row` picks the position within that column.
		return (ZuheView) ((LinearLayout) ((ViewGroup) a.findViewById(R.id.waterfall_container)).getChildAt(column)).getChildAt(row);
	}

	private static void scrollToBottom(LazyScrollView scroll) {
		// The views are given sizes by hand; without a layout the content has no height and there
		// would be no bottom to reach. The width is measured exactly at 480 and the height
		// unspecified, so the child takes its full content height before it is scrolled to its
		// end.
		scroll.layout(0, 0, 480, 800);
		scroll.getChildAt(0).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		scroll.getChildAt(0).layout(0, 0, 480, scroll.getChildAt(0).getMeasuredHeight());
		scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
	}

	/** A finger tap: a view that is not clickable ignores it. */
	private static void tap(View v) {
		// Unlike `performClick`, which calls the listener even on a view that is not clickable,
		// real touch events go through the view's clickable check. Idling then runs the click the
		// view posts.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A page that fails shows 加载失败 and is asked again; bottom hits while a page loads ask for it once. */
	private void pagesAgainAfterAFailureAndOnceWhileLoading(Activity a, int spinner, int first, Runnable goods, int then) {
		// Waits for the first page, then stops the server so the next bottom hit fails with a
		// toast and the spinner hidden.
		LazyScrollView scroll = a.findViewById(R.id.waterfall_scroll);
		idleUntil(() -> shown(a, R.id.waterfall_container) == first);
		ShadowToast.reset();
		server.stop();
		scrollToBottom(scroll);
		idleUntil(() -> "加载失败".equals(toast()));
		assertEquals(View.GONE, a.findViewById(spinner).getVisibility());
		// The restarted server gets its goods again through `goods`. Two quick bottom hits follow,
		// and after an extra second the count must still be `then`, so only one page was added.
		server = StubServer.start();
		goods.run();
		scroll.scrollTo(0, 0);
		scrollToBottom(scroll);
		scroll.scrollTo(0, 0);
		scrollToBottom(scroll);
		idleUntil(() -> shown(a, R.id.waterfall_container) == then);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(then, shown(a, R.id.waterfall_container));
	}

	@Test
	public void lunchAndNightShopPageAgainAfterAFailureAndOnceWhileLoading() {
		// With the two goods the server already holds, that makes 35: a first page of 30 and a
		// second of 5.
		addGoods(18, 33);
		LunchActivity lunch = start(LunchActivity.class, "name", "非卡午餐", "open", 0, "typeId", 18);
		pagesAgainAfterAFailureAndOnceWhileLoading(lunch, R.id.loadtext, 30, () -> addGoods(18, 33), 35);
		assertEquals("商品28", text(item(lunch, 0, 15), R.id.textView_grid_home_class));
		addGoods(17, 33);
		// The night shop runs through the same failure and paging steps with type 17.
		ShareActivity night = start(ShareActivity.class, "typeId", 17, "open", 0);
		pagesAgainAfterAFailureAndOnceWhileLoading(night, R.id.loadtext, 30, () -> addGoods(17, 33), 35);
	}

	@Test
	public void supermarketPagesAgainAfterAFailureAndGoesOnAfterAGoodsScreen() {
		addGoods(3, 44); // 45 goods in 日用品: pages of 20, 20 and 5
		// The controller is kept so the screen can be put through a full stop-and-return cycle
		// below.
		ActivityController<SupermarketsActivity> c = Robolectric.buildActivity(SupermarketsActivity.class).setup();
		SupermarketsActivity market = c.get();
		// The waterfall container exists only once the chosen category's goods are shown.
		idleUntil(() -> market.findViewById(R.id.waterfall_container) != null);
		pagesAgainAfterAFailureAndOnceWhileLoading(market, R.id.load, 20, () -> addGoods(3, 44), 40);
		// After the screen stops and comes back, a bottom hit must still load the last page of 5,
		// making 45.
		c.pause().stop().restart().start().resume();
		scrollToBottom(market.findViewById(R.id.waterfall_scroll));
		idleUntil(() -> shown(market, R.id.waterfall_container) == 45);
		assertEquals("商品43", text(item(market, 0, 22), R.id.textView_grid_home_class));
		// 日用品 chosen again while its page loads: the list left behind drops its late 加载失败
		server.stop();
		// The fifth row of the category list is tapped twice in quick succession, with each
		// fragment change run at once.
		View daily = ((ViewGroup) ((SortListView) market.findViewById(R.id.sortListView_class1)).getChildAt(0)).getChildAt(4);
		daily.performClick();
		market.getSupportFragmentManager().executePendingTransactions();
		daily.performClick();
		market.getSupportFragmentManager().executePendingTransactions();
		// Toasts are cleared after both taps, so the failure toast awaited below is shown after
		// the second choice.
		ShadowToast.reset();
		idleUntil(() -> "加载失败".equals(toast()));
	}

	private static Intent next(Activity a) {
		// Returns null when nothing was started, which `assertNull` relies on further down.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void lunchShowsTheShopTheNoticeAndTwoColumnsAndPagesAtTheBottom() {
		addGoods(18, 33); // 35 lunch goods: a page of 30 and one of 5
		// `open` 1 makes the title show the shop as resting.
		LunchActivity lunch = start(LunchActivity.class, "name", "非卡午餐", "open", 1, "typeId", 18);
		assertEquals("非卡午餐(休息中)", text(lunch.getWindow().getDecorView(), R.id.textView111));
		// The goods and the notice load separately, so the test waits for both.
		idleUntil(() -> shown(lunch, R.id.waterfall_container) == 30 && text(lunch.getWindow().getDecorView(), R.id.gonggao).length() > 0);
		assertEquals("午餐请在 10:30 前下单", text(lunch.getWindow().getDecorView(), R.id.gonggao));
		ZuheView first = item(lunch, 0, 0);
		assertEquals("宫保鸡丁盖饭", text(first, R.id.textView_grid_home_class));
		assertEquals("￥12.00", text(first, R.id.textView_goods_price));
		assertEquals("鱼香肉丝盖饭", text(item(lunch, 1, 0), R.id.textView_grid_home_class));
		scrollToBottom(lunch.findViewById(R.id.waterfall_scroll));
		idleUntil(() -> shown(lunch, R.id.waterfall_container) == 35);
		scrollToBottom(lunch.findViewById(R.id.waterfall_scroll)); // no next page: nothing is asked
		assertEquals(View.GONE, lunch.findViewById(R.id.loadtext).getVisibility());
		// Opening a goods screen passes the good's id and the shop's `typeId` from the start
		// intent; the list keeps its 35 goods.
		item(lunch, 0, 0).performClick();
		Intent open = next(lunch);
		assertEquals(GoodsInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(6, open.getIntExtra("goodsId", 0));
		assertEquals(18, open.getIntExtra("typeId", 0));
		assertEquals(35, shown(lunch, R.id.waterfall_container));
	}

	@Test
	public void nightShopShowsItsGoodsAndNotice() {
		// No goods are added, so only the server's two night goods are shown, and column 1 row 0
		// holds the second of them.
		ShareActivity night = start(ShareActivity.class, "typeId", 17, "open", 0);
		assertEquals("非卡夜猫店", text(night.getWindow().getDecorView(), R.id.textView111));
		idleUntil(() -> shown(night, R.id.waterfall_container) == 2 && text(night.getWindow().getDecorView(), R.id.gonggao).length() > 0);
		assertEquals("夜猫店营业时间 21:00-24:00", text(night.getWindow().getDecorView(), R.id.gonggao));
		assertEquals("￥6.00", text(item(night, 1, 0), R.id.textView_goods_price));
		item(night, 1, 0).performClick();
		Intent open = next(night);
		assertEquals(10, open.getIntExtra("goodsId", 0));
		assertEquals(17, open.getIntExtra("typeId", 0));
	}

	@Test
	public void supermarketListsCategoriesShowsGoodsAndOpensSubCategories() {
		addGoods(3, 22); // 23 goods in 日用品: pages of 20
		// The intent's `typeId` 20 is what a goods screen opened from here receives, not the
		// good's own type 3.
		SupermarketsActivity market = start(SupermarketsActivity.class, "typeId", 20, "open", 1);
		assertEquals("非卡超市(休息中)", text(market.getWindow().getDecorView(), R.id.textView_title_bar_title));
		SortListView side = market.findViewById(R.id.sortListView_class1);
		ViewGroup items = (ViewGroup) side.getChildAt(0);
		// The category list fills asynchronously; six rows are expected.
		idleUntil(() -> items.getChildCount() == 6);
		assertEquals("零食", ((TextView) items.getChildAt(0)).getText().toString());
		// 日用品 has no sub-categories: its goods show beside the list
		idleUntil(() -> market.findViewById(R.id.waterfall_container) != null && shown(market, R.id.waterfall_container) == 20);
		assertEquals("日用品", text(market.getWindow().getDecorView(), R.id.toptype));
		assertEquals("洗衣粉", text(item(market, 0, 0), R.id.textView_grid_home_class));
		scrollToBottom(market.findViewById(R.id.waterfall_scroll));
		idleUntil(() -> shown(market, R.id.waterfall_container) == 23);
		item(market, 0, 0).performClick();
		Intent open = next(market);
		assertEquals(5, open.getIntExtra("goodsId", 0));
		assertEquals(20, open.getIntExtra("typeId", 0));
		// 饮料 has sub-categories: they open on their own screen, each row searching its category
		items.getChildAt(2).performClick();
		Intent sub = next(market);
		assertEquals(ErjiFenleiActivity.class.getName(), sub.getComponent().getClassName());
		ErjiFenleiActivity erji = Robolectric.buildActivity(ErjiFenleiActivity.class, sub).setup().get();
		ListView rows = erji.findViewById(R.id.erji_listview);
		idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// The row is built from the adapter and clicked at position 1 with id 1.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("矿泉水", text(row, R.id.textView1111));
		rows.performItemClick(row, 1, 1);
		Intent search = next(erji);
		assertEquals(SerchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(1, search.getIntExtra("type", 0));
		assertEquals(7, search.getIntExtra("typeId", 0));
	}

	@Test
	public void goodsScreenShowsTheItemItsSpecsTheCountAndTheMinimum() {
		login("13800000001", "123456");
		// One cart row for this user makes the cart badge show 1.
		server.state().carts.add(cartRow(1, 2));
		GoodsInfoActivity info = start(GoodsInfoActivity.class, "goodsId", 1, "typeId", 20);
		View screen = info.getWindow().getDecorView();
		// Waits for both the title and the badge, which arrive from separate requests.
		idleUntil(() -> text(screen, R.id.textView_goods_title).length() > 0 && screen.findViewById(R.id.corner).getVisibility() == View.VISIBLE);
		assertEquals("奥利奥饼干@116g", text(screen, R.id.textView_goods_title));
		assertEquals("￥6.50", text(screen, R.id.textView_goods_price));
		assertEquals("净含量：116g\n产地：上海\n", text(screen, R.id.xiangqing));
		assertEquals("1", text(screen, R.id.corner));
		ViewGroup chips = info.findViewById(R.id.flowlayout);
		assertEquals("巧克力味", ((TextView) chips.getChildAt(1)).getText().toString());
		chips.getChildAt(1).performClick();
		// The chosen chip gets the `xuanzhong` background and the other chip keeps `mbyj`.
		assertEquals(R.drawable.xuanzhong, shadowOf(chips.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.mbyj, shadowOf(chips.getChildAt(0).getBackground()).getCreatedFromResId());
		// 2.00 water without specs: no spec row, buy greyed until the total reaches 5
		GoodsInfoActivity water = start(GoodsInfoActivity.class, "goodsId", 3, "typeId", 20);
		idleUntil(() -> water.findViewById(R.id.flowlayout).getVisibility() == View.GONE);
		assertEquals(View.GONE, water.findViewById(R.id.guige).getVisibility());
		View buy = water.findViewById(R.id.textView_bm_buy);
		tap(buy);
		assertNull(next(water));
		// Decreasing from 1 leaves the count at 1.
		water.findViewById(R.id.bt01).performClick();
		assertEquals("1", text(water.getWindow().getDecorView(), R.id.et01));
		// At 2.00 each, a count of 2 totals 4.00, below 5, so buy stays unclickable; a count of 3
		// totals 6.00 and buy opens `BuyActivity`.
		water.findViewById(R.id.bt02).performClick();
		assertFalse(buy.isClickable());
		water.findViewById(R.id.bt02).performClick();
		assertEquals("3", text(water.getWindow().getDecorView(), R.id.et01));
		tap(buy);
		assertEquals(BuyActivity.class.getName(), next(water).getComponent().getClassName());
		// a goods without a price shows without one and cannot be bought
		addGoods(3, 1);
		// The last good added is the one with id 1000; its price is removed.
		server.state().goods.get(server.state().goods.size() - 1).price = null;
		GoodsInfoActivity free = start(GoodsInfoActivity.class, "goodsId", 1000, "typeId", 20);
		idleUntil(() -> text(free, R.id.textView_goods_title).length() > 0);
		// An extra idle lets any late price update land before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(free, R.id.textView_goods_price));
		assertFalse(free.findViewById(R.id.textView_bm_buy).isClickable());
	}

	@Test
	public void addToCartAsksForLoginThenSpecThenAddsTheRowAndTheCartIconOpensTheCartTab() {
		// Without login, adding to the cart toasts and starts the login screen.
		GoodsInfoActivity guest = start(GoodsInfoActivity.class, "goodsId", 1, "typeId", 18);
		idleUntil(() -> ((ViewGroup) guest.findViewById(R.id.flowlayout)).getChildCount() == 2);
		guest.findViewById(R.id.textView_bm_add_cart).performClick();
		assertEquals("请登录！", toast());
		assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

		login("13800000001", "123456");
		GoodsInfoActivity info = start(GoodsInfoActivity.class, "goodsId", 1, "typeId", 18);
		ViewGroup chips = info.findViewById(R.id.flowlayout);
		idleUntil(() -> chips.getChildCount() == 2);
		// A good with specs needs a chip chosen first. After choosing the second chip and one
		// increase, the server row holds count 2, spec 2, and the intent's `typeId` 18 as the cart
		// type.
		info.findViewById(R.id.textView_bm_add_cart).performClick();
		assertEquals("请选择规格", toast());
		chips.getChildAt(1).performClick();
		info.findViewById(R.id.bt02).performClick();
		info.findViewById(R.id.textView_bm_add_cart).performClick();
		idleUntil(() -> "已加入购物车！".equals(toast()));
		assertEquals("1", text(info.getWindow().getDecorView(), R.id.corner));
		assertEquals(1, server.state().carts.size());
		State.CartRow row = server.state().carts.get(0);
		assertEquals(1, row.goodId);
		assertEquals(2, row.counts);
		assertEquals(2, row.specId);
		assertEquals(18, row.cartTypeId);

		// The cart icon starts `MainActivity2`, whose local activity manager must show
		// `CartFragment` as its current activity.
		info.findViewById(R.id.imageView_cart).performClick();
		Intent cart = next(info);
		assertEquals(MainActivity2.class.getName(), cart.getComponent().getClassName());
		MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, cart).setup().get();
		assertEquals(CartFragment.class, main.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void offTheShelfGoodsToastAndClose() {
		// Good 11 makes the screen toast and finish itself, so the test waits for `isFinishing`.
		GoodsInfoActivity info = start(GoodsInfoActivity.class, "goodsId", 11, "typeId", 20);
		idleUntil(info::isFinishing);
		assertEquals("该商品已下架！", toast());
	}

	private static State.CartRow cartRow(int userId, int goodId) {
		// Every row built here has id 900, count 1 and cart type 20.
		State.CartRow r = new State.CartRow();
		r.id = 900;
		r.userId = userId;
		r.goodId = goodId;
		r.counts = 1;
		r.cartTypeId = 20;
		return r;
	}
}
