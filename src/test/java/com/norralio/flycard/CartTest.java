/*
 * Exercises the cart tab in the main screen, the goods screen's buy and add-to-cart actions,
 * checkout and the payment screen, against the stub backend. The helpers do four things: write
 * cart rows for user 1 straight into the stub's state, open the main screen on tab 1 and take its
 * hosted activity as the CartFragment, switch that tab to the lunch shop through the title popup,
 * and lay out the pull-to-refresh list to read its goods rows. The cart shows one shop type at a
 * time, and the badge counts the rows of all shops. Checkout is opened with a typeId and a
 * CartModel JSON. The cart builds that JSON from its checked rows, or a test writes it for a
 * direct purchase. The tests then check the views together with the stub's carts and bills.
 */
package com.norralio.flycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.ellefen.http.GsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.common.Commons;
import com.norralio.model.CartModel;
import com.norralio.view.activity.base.BuyActivity;
import com.norralio.view.activity.base.BuyActivity1;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.norralio.view.activity.base.MainActivity2;
import com.norralio.view.fragment.CartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.State;

public class CartTest extends AppTest {

	/** A cart row of user 1, as CartInsertServlet would have stored it. */
	private State.CartRow cart(int goodId, int specId, int counts, int type) {
		State st = server.state();
		// Name, picture and price are copied from the stub's good, so the row shows the
		// catalogue's values. The spec name is resolved from the good and the spec id.
		State.Good g = st.good(goodId);
		State.CartRow r = new State.CartRow();
		r.id = st.nextId();
		r.userId = 1;
		r.goodId = goodId;
		r.name = g.name;
		r.pic = g.pic;
		r.price = g.price;
		r.counts = counts;
		r.specId = specId;
		r.specName = st.specName(g, specId);
		// The row's shop type decides which cart page lists it. The tests use 20 for the default
		// page and 18 for the lunch shop.
		r.cartTypeId = type;
		st.carts.add(r);
		return r;
	}

	/**
	 * Keeps the last main screen, so a test can read the tab badge after the cart changes.
	 */
	private MainActivity2 main;

	/** The main screen on its cart tab. */
	private CartFragment cartTab() {
		// Each call builds a new main screen and replaces the field.
		main = Robolectric.setupActivity(MainActivity2.class);
		((TabHost) main.findViewById(R.id.tabhost1)).setCurrentTab(1);
		// The tabs host activities through LocalActivityManager, so after switching to tab 1 the
		// current activity is the cart.
		return (CartFragment) main.getLocalActivityManager().getCurrentActivity();
	}

	private static List<View> rows(Activity a) {
		// The pull-to-refresh widget wraps the ListView that holds the rows.
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView_cart)).getRefreshableView();
		lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1080, 1920);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++)
			if (lv.getChildAt(i).findViewById(R.id.textView_item_name_goods) != null) rows.add(lv.getChildAt(i));
		return rows;
	}

	@Test
	public void cartTabShowsTheShopsRowsCheckedWithTheirTotalAndTheBadgeCountsRows() {
		login("13800000001", "123456");
		// Two rows go in shop type 20 and one in type 18.
		cart(1, 1, 2, 20);
		cart(2, 0, 1, 20);
		cart(6, 3, 1, 18);
		MainActivity2 main = Robolectric.setupActivity(MainActivity2.class);
		TextView badge = main.findViewById(R.id.tabhost1).findViewById(R.id.corner);
		// The badge counts all 3 rows across both shops.
		idleUntil(() -> "3".equals(badge.getText().toString()));
		((TabHost) main.findViewById(R.id.tabhost1)).setCurrentTab(1);
		Activity cart = main.getLocalActivityManager().getCurrentActivity();
		// The default page lists only the two type-20 rows.
		idleUntil(() -> rows(cart).size() == 2);
		View first = rows(cart).get(0);
		assertEquals("奥利奥饼干@116g", text(first, R.id.textView_item_name_goods));
		assertEquals("￥6.50", text(first, R.id.textView_item_price_goods));
		assertEquals("规格：原味", text(first, R.id.textView_item_name_spec));
		assertEquals("2", text(first, R.id.et01));
		assertTrue(((CheckBox) first.findViewById(R.id.checkBox_item_goods)).isChecked());
		// New rows start checked. The total is 6.50×2 for the first row plus 5.00 for the chips:
		// 13.00 + 5.00 = 18.00.
		assertEquals("合计：￥18.00", text(cart.getWindow().getDecorView(), R.id.textView_all_price));

		first.findViewById(R.id.checkBox_item_goods).performClick();
		// Unchecking the first row removes its 13.00, leaving 5.00.
		assertEquals("合计：￥5.00", text(cart.getWindow().getDecorView(), R.id.textView_all_price));
		CheckBox all = cart.findViewById(R.id.checkBox_all);
		// Select-all toggles. The first click checks every row (18.00), the second clears them
		// (0.00), and the third checks them again before the shop switch.
		all.performClick();
		assertEquals("合计：￥18.00", text(cart.getWindow().getDecorView(), R.id.textView_all_price));
		all.performClick();
		assertEquals("合计：￥0.00", text(cart.getWindow().getDecorView(), R.id.textView_all_price));
		all.performClick();

		cart.findViewById(R.id.textView_title_bar_title).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView groups = popup.getContentView().findViewById(R.id.lvGroup);
		assertEquals("非卡午餐", ((TextView) groups.getAdapter().getView(1, null, groups).findViewById(R.id.groupItem)).getText());
		// Clicking position 1 of the popup's group list switches the cart to 非卡午餐. A null view is
		// enough for the click.
		groups.performItemClick(null, 1, 1);
		assertEquals("非卡午餐", text(cart.getWindow().getDecorView(), R.id.textView_title_bar_title));
		assertEquals(1, rows(cart).size());
		assertEquals("宫保鸡丁盖饭", text(rows(cart).get(0), R.id.textView_item_name_goods));
		// The lunch page lists only the type-18 row, at 12.00 for one.
		assertEquals("合计：￥12.00", text(cart.getWindow().getDecorView(), R.id.textView_all_price));
	}

	@Test
	public void cartTabAsksToLogInWhenLoggedOutAndSaysWhenTheCartIsEmpty() {
		CartFragment out = cartTab();
		assertEquals("请登录！", text(out.getWindow().getDecorView(), R.id.textView_error_content));
		// Logged out, the cart is empty, so checkout shows the 5-yuan minimum and starts nothing.
		out.findViewById(R.id.textView_buy).performClick();
		assertEquals("不足起送价5元", toast());
		out.findViewById(R.id.checkBox_all).performClick();
		out.findViewById(R.id.textView_title_bar_title).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup)).performItemClick(null, 1, 1);
		// This logged-out total prints "0" without decimals, unlike "0.00" after a load.
		assertEquals("合计：￥0", text(out.getWindow().getDecorView(), R.id.textView_all_price));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// User 2's cart is empty, so the page shows its empty message and hides the edit button.
		login("13800000002", "654321");
		CartFragment empty = cartTab();
		idleUntil(() -> "购物车暂无商品！".equals(text(empty.getWindow().getDecorView(), R.id.textView_error_content)));
		assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_error).getVisibility());
		assertEquals(View.INVISIBLE, empty.findViewById(R.id.textView_title_bar_edit).getVisibility());
	}

	@Test
	public void plusAndMinusChangeTheCountOnTheServerAndEditShowsDeleteWhichRemovesTheRow() {
		login("13800000001", "123456");
		State.CartRow chips = cart(2, 0, 1, 20);
		State.CartRow water = cart(3, 0, 2, 20);
		CartFragment c = cartTab();
		idleUntil(() -> rows(c).size() == 2);
		// bt01 is minus and bt02 is plus. Minus at 1 leaves 1 and plus then makes 2, so the count
		// never drops below 1.
		rows(c).get(0).findViewById(R.id.bt01).performClick();
		rows(c).get(0).findViewById(R.id.bt02).performClick();
		idleUntil(() -> "2".equals(text(rows(c).get(0), R.id.et01)));
		// The stub's stored row changes with each press, so the client sends every count change.
		assertEquals(2, chips.counts);
		rows(c).get(0).findViewById(R.id.bt01).performClick();
		idleUntil(() -> "1".equals(text(rows(c).get(0), R.id.et01)));
		assertEquals(1, chips.counts);

		TextView edit = c.findViewById(R.id.textView_title_bar_edit);
		// Delete buttons stay GONE until edit mode, whose button then reads 完成.
		assertEquals(View.GONE, rows(c).get(1).findViewById(R.id.button_delete_goods).getVisibility());
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		rows(c).get(1).findViewById(R.id.button_delete_goods).performClick();
		idleUntil(() -> rows(c).size() == 1);
		assertEquals("删除成功！", toast());
		assertFalse(server.state().carts.contains(water));
		assertEquals("乐事薯片", text(rows(c).get(0), R.id.textView_item_name_goods));
		// The badge falls to 1 as the deleted row leaves the stub.
		assertEquals("1", text(main.findViewById(R.id.tabhost1), R.id.corner));
	}

	@Test
	public void checkoutUnderFiveYuanIsRefusedElseOpensBuyWithTheCheckedRowsAndType() {
		login("13800000001", "123456");
		cart(3, 0, 1, 20);
		State.CartRow chips = cart(2, 0, 1, 20);
		CartFragment c = cartTab();
		idleUntil(() -> rows(c).size() == 2);
		// With the chips row unchecked, only good 3's row is selected, and the total is under the
		// 5-yuan minimum.
		rows(c).get(1).findViewById(R.id.checkBox_item_goods).performClick();
		c.findViewById(R.id.textView_buy).performClick();
		assertEquals("不足起送价5元", toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		rows(c).get(1).findViewById(R.id.checkBox_item_goods).performClick();
		// Only the chips row (5.00) is now checked, which meets the minimum.
		rows(c).get(0).findViewById(R.id.checkBox_item_goods).performClick();
		c.findViewById(R.id.textView_buy).performClick();
		Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(20, buy.getIntExtra("typeId", 0));
		// The JSON carries only the checked rows, with their cart row ids.
		CartModel sent = GsonUtil.getModel(buy.getStringExtra("json"), CartModel.class);
		assertEquals(1, sent.getData().size());
		assertEquals(chips.id, sent.getData().get(0).getId());
	}

	@Test
	public void buyOnTheGoodsScreenOpensBuyWithThatItemSpecAndCount() {
		login("13800000001", "123456");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class).putExtra("goodsId", 6).putExtra("typeId", 18);
		GoodsInfoActivity goods = Robolectric.buildActivity(GoodsInfoActivity.class, in).setup().get();
		// The goods screen is ready once both spec chips are laid out.
		idleUntil(() -> ((ViewGroup) goods.findViewById(R.id.flowlayout)).getChildCount() == 2);
		((ViewGroup) goods.findViewById(R.id.flowlayout)).getChildAt(0).performClick();
		goods.findViewById(R.id.bt02).performClick();
		goods.findViewById(R.id.textView_bm_buy).performClick();
		Intent buy = shadowOf(goods).getNextStartedActivity();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(18, buy.getIntExtra("typeId", 0));
		CartModel.Goods g = GsonUtil.getModel(buy.getStringExtra("json"), CartModel.class).getData().get(0);
		// A direct purchase has id 0 because it is not a cart row.
		assertEquals(0, g.getId());
		assertEquals(6, g.getGoodId());
		assertEquals(3, g.getSpecId());
		assertEquals("大份", g.getSpecName());
		assertEquals(2, g.getCounts());
	}

	/** The cart tab, loaded, on the lunch shop. */
	private CartFragment lunchCart() {
		CartFragment c = cartTab();
		// Waits for either outcome of the load: rows (the edit button shows) or the error layout.
		idleUntil(() -> c.findViewById(R.id.textView_title_bar_edit).getVisibility() == View.VISIBLE
				|| c.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
		c.findViewById(R.id.textView_title_bar_title).performClick();
		ListView groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
		// Popup position 1 is the lunch shop.
		groups.performItemClick(null, 1, 1);
		return c;
	}

	/** BuyActivity as the cart's 结算 opens it. */
	private static BuyActivity buy(CartFragment c) {
		c.findViewById(R.id.textView_buy).performClick();
		// Checkout is built from the intent the cart started, so it gets the cart's typeId and
		// JSON.
		return Robolectric.buildActivity(BuyActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void goodsAddedFromAHomeSlideShowInTheCartOfItsShop() {
		login("13800000001", "123456");
		// a slide opens the goods with its id alone (HomeFragment2), so the add sends TypeId 0
		Intent in = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class).putExtra("goodsId", 6);
		GoodsInfoActivity goods = Robolectric.buildActivity(GoodsInfoActivity.class, in).setup().get();
		ViewGroup chips = goods.findViewById(R.id.flowlayout);
		idleUntil(() -> chips.getChildCount() == 2);
		chips.getChildAt(0).performClick();
		goods.findViewById(R.id.textView_bm_add_cart).performClick();
		// The add is asynchronous, so the test waits for its confirmation toast before opening the
		// cart.
		idleUntil(() -> "已加入购物车！".equals(toast()));
		CartFragment c = lunchCart();
		assertEquals(1, rows(c).size());
		assertEquals("规格：大份", text(rows(c).get(0), R.id.textView_item_name_spec));
		assertEquals("合计：￥12.00", text(c.getWindow().getDecorView(), R.id.textView_all_price));
	}

	@Test
	public void aCartEmptiedByAnOrderShowsNoTotalAndOrdersNothingAgain() {
		login("13800000001", "123456");
		cart(6, 3, 1, 18);
		cart(7, 0, 1, 18);
		CartFragment c = lunchCart();
		BuyActivity buy = buy(c);
		idleUntil(() -> "小明".equals(text(buy.getWindow().getDecorView(), R.id.textView_name)));
		// radioButton_1 is the choice that, in the last test, stores sendType 1 and starts no
		// payment screen.
		buy.findViewById(R.id.radioButton_1).performClick();
		buy.findViewById(R.id.textView_buy).performClick();
		idleUntil(buy::isFinishing);
		// Pulling the list refreshes it through HomeAreaTest's helper, so the cart reloads after
		// the order removed its rows.
		HomeAreaTest.pull(c.findViewById(R.id.listView_cart), true);
		idleUntil(() -> "购物车暂无商品！".equals(text(c.getWindow().getDecorView(), R.id.textView_error_content)));
		assertEquals(0, rows(c).size());
		assertEquals("合计：￥0.00", text(c.getWindow().getDecorView(), R.id.textView_all_price));
		c.findViewById(R.id.textView_buy).performClick();
		assertEquals("不足起送价5元", toast());
		// Checkout is refused at 0.00, so the bill count stays at 1.
		assertEquals(1, server.state().bills.size());
	}

	@Test
	public void checkoutScreenListsGoodsAddressFeeAndTotalAndSubmittingPlacesTheOrderAndOpensPayment() {
		login("13800000001", "123456");
		cart(6, 3, 2, 18);
		cart(7, 0, 1, 18);
		State.CartRow other = cart(2, 0, 1, 20);
		BuyActivity buy = buy(lunchCart());
		idleUntil(() -> "小明".equals(text(buy.getWindow().getDecorView(), R.id.textView_name)));
		View d = buy.getWindow().getDecorView();
		assertEquals("13800000001", text(d, R.id.textView_phone));
		assertEquals("河北省\t石家庄市\t裕华区\t河北师范大学\t1号楼\t305室", text(d, R.id.textView_address));
		ListView list = buy.findViewById(R.id.noScrollListView1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("宫保鸡丁盖饭", text(row, R.id.textView_title));
		assertEquals("规格：大份", text(row, R.id.dingguige));
		assertEquals("￥12.00", text(row, R.id.textView_price));
		assertEquals("x2", text(row, R.id.textView_count));
		assertEquals(2, list.getAdapter().getCount());
		// The fee is one yuan per item: 2 + 1 items = ￥3.
		assertEquals("服务费：￥3（每件1元）", text(d, R.id.fuwufei));
		// 12.00×2 = 24.00 for the first row, plus good 7 and the 3.00 fee, makes 38.00. So good 7
		// is 11.00.
		assertEquals("合计：￥38.00", text(d, R.id.textView_all_price));

		buy.findViewById(R.id.textView_buy).performClick();
		idleUntil(buy::isFinishing);
		assertEquals("订单已提交！", toast());
		State.Bill bill = server.state().bills.get(0);
		assertEquals(38.0, bill.totalPrice, 0.001);
		assertEquals(2, bill.detail.size());
		assertEquals(18, bill.detail.get(0).typeId);
		// No payment choice was clicked, so the stored sendType is 0.
		assertEquals(0, bill.sendType);
		// Ordering removes only the ordered lunch rows. The type-20 row stays in the cart.
		assertEquals(1, server.state().carts.size());
		assertTrue(server.state().carts.contains(other));
		Intent pay = shadowOf(buy).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(bill.id, pay.getIntExtra("billId", 0));
		// The payment screen gets the bill id and the bill's total as a float.
		assertEquals(38.0f, pay.getFloatExtra("currency", 0), 0.001);
	}

	/**
	 * A direct purchase of 2 chips at 5.00, which checks out at 10.00 with no fee on type 20.
	 */
	private static final String CHIPS = "{\"data\":[{\"id\":0,\"goodId\":2,\"name\":\"乐事薯片\",\"pic\":\"goods/g2.png\",\"price\":\"5.00\",\"counts\":2,\"specId\":0,\"checked\":true}]}";

	private BuyActivity buyNow(String json, int typeId) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("json", json).putExtra("typeId", typeId);
		return Robolectric.buildActivity(BuyActivity.class, in).setup().get();
	}

	@Test
	public void paymentShowsTheBillAndAnswersUnpaidSoTheBillStaysUnpaid() {
		login("13800000001", "123456");
		BuyActivity buy = buyNow(CHIPS, 20);
		idleUntil(() -> "小明".equals(text(buy.getWindow().getDecorView(), R.id.textView_name)));
		buy.findViewById(R.id.textView_buy).performClick();
		idleUntil(buy::isFinishing);
		State.Bill bill = server.state().bills.get(0);
		PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class, shadowOf(buy).getNextStartedActivity()).setup().get();
		assertEquals("订单 " + bill.id, text(pay.getWindow().getDecorView(), R.id.product_subject));
		// The float total 10 prints as "10.0".
		assertEquals("10.0", text(pay.getWindow().getDecorView(), R.id.product_price));
		pay.findViewById(R.id.pay).performClick();
		assertEquals("支付未完成", toast());
		assertTrue(pay.isFinishing());
		// The payment answers not completed, so the screen closes with RESULT_CANCELED and the
		// bill stays in state 1.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		assertEquals(1, bill.state);

		// BuyActivity1 passes its "xinxi" text through as the payment subject.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BuyActivity1.class).putExtra("xinxi", "乐事薯片 x2");
		BuyActivity1 old = Robolectric.buildActivity(BuyActivity1.class, in).setup().get();
		old.findViewById(R.id.textView_buy).performClick();
		PayDemoActivity pay1 = Robolectric.buildActivity(PayDemoActivity.class, shadowOf(old).getNextStartedActivity()).setup().get();
		assertEquals("乐事薯片 x2", text(pay1.getWindow().getDecorView(), R.id.product_subject));
	}

	@Test
	public void checkoutWithoutAnAddressAsksForOneAndCashOnDeliveryOpensNoPaymentAndHasNoFeeOutsideMeals() {
		login("13800000002", "654321");
		BuyActivity none = buyNow(CHIPS, 20);
		// User 2 has no address, so checkout shows the prompt and refuses to submit.
		idleUntil(() -> "暂无默认地址".equals(toast()));
		assertEquals("请添加收货地址", text(none.getWindow().getDecorView(), R.id.textView_address));
		none.findViewById(R.id.textView_buy).performClick();
		assertEquals("请添加收货地址！", toast());

		// login waits for userModel to become non-null. Clearing it first makes that wait cover
		// the second login.
		Commons.userModel = null;
		login("13800000001", "123456");
		BuyActivity buy = buyNow(CHIPS, 20);
		idleUntil(() -> "小明".equals(text(buy.getWindow().getDecorView(), R.id.textView_name)));
		// The service fee line is hidden on type 20, so the total is just 5.00×2.
		assertEquals(View.GONE, buy.findViewById(R.id.fuwufei).getVisibility());
		assertEquals("合计：￥10.00", text(buy.getWindow().getDecorView(), R.id.textView_all_price));
		buy.findViewById(R.id.radioButton_1).performClick();
		buy.findViewById(R.id.textView_buy).performClick();
		idleUntil(buy::isFinishing);
		assertEquals("订单已提交！", toast());
		assertNull(shadowOf(buy).getNextStartedActivity());
		assertEquals(1, server.state().bills.size());
		// The radioButton_1 order is stored with sendType 1 and opens no payment.
		assertEquals(1, server.state().bills.get(0).sendType);
		assertEquals(10.0, server.state().bills.get(0).totalPrice, 0.001);
	}
}
