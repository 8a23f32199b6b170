/*
 * Exercises the orders tab and the order screens using bills placed straight into the stub
 * server's state. The orders tab has three pages (unpaid, paid, history) that page, cancel, pay
 * and confirm receipt. The other screens are the pay/return/exchange screen, the order detail and
 * the older order list screens. A helper builds each bill with one goods row and sets its numeric
 * state through State.setState. Each test then logs in, opens a screen and idles until the rows
 * reflect the server. Pulls call the pull-to-refresh listener directly. The tab cursor's position
 * is read by running its animation to 1000 ms.
 */
package com.norralio.flycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellefen.http.GsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.common.MyFrageStatePagerAdapter;
import com.norralio.view.activity.order.OrderInfoActivity;
import com.norralio.view.activity.order.OrderListActivity;
import com.norralio.view.activity.order.OrderListActivity2;
import com.norralio.view.activity.order.OrderStateActivity;
import com.norralio.view.fragment.CartFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import stub.State;

public class OrderTest extends AppTest {

	/** A bill of one goods row, as BillInsertServlet keeps it. */
	private State.Bill bill(int state, int goodId, int counts, int typeId, double total) {
		State st = server.state();
		// Copies name, picture and price from the stored goods, so a row shows the same text as
		// the goods itself; the price string is parsed to a double.
		State.Good g = st.good(goodId);
		State.Detail d = new State.Detail();
		d.goodId = g.id;
		d.goodName = g.name;
		d.pic = g.pic;
		d.price = Double.parseDouble(g.price);
		d.counts = counts;
		d.typeId = typeId;
		State.Bill b = new State.Bill();
		// Ids come from the state's counter, so later bills get higher ids and sort as newer.
		b.id = st.nextId();
		// User 1 is the account whose balance and bills the tests check after logging in.
		b.userId = 1;
		// The last minute digit follows id % 10; a bill with id 13 ends in 3, which tells
		// neighbouring rows apart.
		b.createTime = "2024-05-01 12:0" + (b.id % 10);
		b.totalPrice = total;
		b.addressId = 101;
		b.detail.add(d);
		// The state goes through setState, not straight into the field.
		st.setState(b, state);
		st.bills.add(b);
		return b;
	}

	private static ListView list(CartFragment2 tab, int page) {
		// Takes the page's fragment from the pager's adapter and reads the ListView inside its
		// pull-to-refresh wrapper.
		Fragment f = ((MyFrageStatePagerAdapter) ((ViewPager) tab.findViewById(R.id.viewpager)).getAdapter()).getItem(page);
		return ((PullToRefreshListView) f.getView().findViewById(R.id.listView_list2)).getRefreshableView();
	}

	private static int rows(CartFragment2 tab, int page) {
		ListView lv = list(tab, page);
		// The pull-to-refresh list adds header and footer views, which are left out of the count.
		// A list not yet loaded has no adapter and counts as 0 rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(CartFragment2 tab, int page, int i) {
		ListView lv = list(tab, page);
		ListAdapter a = lv.getAdapter();
		// Skips the header views, so i=0 is the first bill on the page.
		return a.getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	/** The user's pull: what the library does on release, from the header (down) or the footer (up). */
	private static void pull(CartFragment2 tab, int page, boolean up) throws Exception {
		// The inner list's grandparent is the pull-to-refresh view that owns the listener.
		PullToRefreshListView v = (PullToRefreshListView) list(tab, page).getParent().getParent();
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		mode.setAccessible(true);
		// The listener reads the current mode to decide the direction: PULL_FROM_END loads the
		// next page, PULL_FROM_START reloads the first.
		mode.set(v, up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
		Field l = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		l.setAccessible(true);
		// Enters the refreshing state without the scroll animation before the listener runs.
		v.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener) l.get(v)).onRefresh(v);
	}

	private static float cursorX(CartFragment2 tab) {
		Animation a = tab.findViewById(R.id.cursor).getAnimation();
		// The animation needs a size before it can compute a matrix; the cursor's offset does not
		// depend on the 10 used here.
		a.initialize(10, 10, 10, 10);
		a.setStartTime(0);
		Transformation t = new Transformation();
		// Evaluated at 1000 ms after a start of 0, which gives the end position for any run of up
		// to one second.
		a.getTransformation(1000, t);
		float[] v = new float[9];
		t.getMatrix().getValues(v);
		// Returns the horizontal translation, which is 0 while the first page is selected.
		return v[Matrix.MTRANS_X];
	}

	@Test
	public void ordersTabTurnsPagesByTabAndSwipeAndStaysEmptyLoggedOut() {
		CartFragment2 tab = Robolectric.setupActivity(CartFragment2.class);
		ViewPager pager = tab.findViewById(R.id.viewpager);
		// Three pages: unpaid, paid and history.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		tab.findViewById(R.id.wait_for_goods).performClick();
		assertEquals(1, pager.getCurrentItem());
		// One page step moves the cursor by this offset, and two steps should move it by twice as
		// much.
		float one = cursorX(tab);
		assertTrue(one > 0);
		pager.setCurrentItem(2);
		assertEquals(2 * one, cursorX(tab), 0.01);
		tab.findViewById(R.id.wait_for_pay).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, cursorX(tab), 0.01);
		// Waits a second so any load would have finished; logged out, both pages stay empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, rows(tab, 0));
		assertEquals(0, rows(tab, 1));
		assertTrue(server.state().bills.isEmpty());
	}

	@Test
	public void unpaidPageListsPagesCancelsAndOpensPayment() throws Exception {
		// Eleven unpaid bills, one paid bill, then the newest unpaid one: twelve unpaid in all, of
		// which the first page shows 10.
		for (int i = 0; i < 11; i++) bill(1, 1, 2, 20, 13);
		bill(2, 2, 1, 20, 5);
		State.Bill last = bill(1, 6, 2, 18, 26);
		login("13800000001", "123456");
		CartFragment2 tab = Robolectric.setupActivity(CartFragment2.class);
		idleUntil(() -> rows(tab, 0) == 10);
		View first = row(tab, 0, 0);
		// The newest bill is at the top.
		assertEquals(last.createTime, text(first, R.id.textView_store_name));
		assertEquals("共2件商品，合计：￥26.0  (含服务费2元)", text(first, R.id.textView_memo_sendtype));
		View goods = ((ListView) first.findViewById(R.id.noScrollListView1)).getAdapter().getView(0, null, null);
		assertEquals("宫保鸡丁盖饭", text(goods, R.id.textView_title));
		assertEquals("x2", text(goods, R.id.textView_count));
		// The first footer pull loads the remaining 2; the second has nothing left and toasts.
		pull(tab, 0, true);
		idleUntil(() -> rows(tab, 0) == 12);
		pull(tab, 0, true);
		assertEquals("没有更多", toast());
		// A header pull reloads only the first page of 10.
		pull(tab, 0, false);
		idleUntil(() -> rows(tab, 0) == 10);

		row(tab, 0, 0).findViewById(R.id.text_quxiao).performClick();
		idleUntil(() -> "订单已取消！".equals(toast()));
		// Cancelling sets the server state to 12 and drops the row from the unpaid page.
		assertEquals(12, last.state);
		assertEquals(9, rows(tab, 0));

		View pay = row(tab, 0, 0).findViewById(R.id.textView_memo_price);
		assertEquals("付款", ((TextView) pay).getText().toString());
		pay.performClick();
		Intent open = shadowOf(tab).getNextStartedActivity();
		// Index 10 is the eleventh of the first batch, the newest unpaid bill still left after the
		// cancel.
		State.Bill next = server.state().bills.get(10);
		assertEquals(OrderStateActivity.class.getName(), open.getComponent().getClassName());
		// Paying opens the state screen with action 2, the bill id and the total as a float.
		assertEquals(2, open.getIntExtra("state", 0));
		assertEquals(next.id, open.getIntExtra("billId", 0));
		assertEquals(13f, open.getFloatExtra("currency", 0), 0.001);
	}

	private OrderStateActivity stateScreen(State.Bill b, int state) {
		// The "state" extra picks the screen's action: 2 pays, 6 asks for a return, 9 for an
		// exchange.
		Intent i = new Intent().putExtra("state", state).putExtra("billId", b.id).putExtra("currency", (float) b.totalPrice);
		return Robolectric.buildActivity(OrderStateActivity.class, i).setup().get();
	}

	private static void commit(Activity a, String text) {
		((EditText) a.findViewById(R.id.editText_memo)).setText(text);
		a.findViewById(R.id.button_commit).performClick();
	}

	@Test
	public void payWithThePayPasswordTakesTheBalance() {
		State.Bill b = bill(1, 1, 2, 20, 12.5);
		login("13800000001", "123456");
		OrderStateActivity pay = stateScreen(b, 2);
		commit(pay, "000000");
		// A wrong password leaves the bill unpaid and the screen open.
		idleUntil(() -> "支付密码错误".equals(toast()));
		assertEquals(1, b.state);
		assertFalse(pay.isFinishing());
		commit(pay, "123456");
		idleUntil(pay::isFinishing);
		assertEquals("支付成功！", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals(2, b.state);
		// The balance of 100 less the 12.5 total gives 87.5.
		assertEquals(87.5, server.state().user(1).balance, 0.001);
		State.Account row = server.state().accounts.get(0);
		assertEquals("-", row.direct);
		// The payment is logged as an outgoing account row whose memo is the bill id.
		assertEquals(String.valueOf(b.id), row.memo);
	}

	@Test
	public void paidPageShowsDeliveryAndFeeAndConfirmsReceipt() throws Exception {
		State.Bill lunch = bill(2, 6, 2, 18, 26);
		State.Bill shop = bill(2, 1, 1, 20, 6.5);
		// Only the shop bill has a delivery time set.
		shop.time = "18:30";
		login("13800000001", "123456");
		CartFragment2 tab = Robolectric.setupActivity(CartFragment2.class);
		tab.findViewById(R.id.wait_for_goods).performClick();
		idleUntil(() -> rows(tab, 1) == 2);
		View r0 = row(tab, 1, 0), r1 = row(tab, 1, 1);
		// The newer shop bill comes first with its time; the lunch bill shows that no time was
		// set.
		assertEquals("送达时间:18:30", text(r0, R.id.shijian));
		assertEquals("共1件商品，合计：￥6.5", text(r0, R.id.textView_memo_sendtype));
		assertEquals("未设置送达时间", text(r1, R.id.shijian));
		// The lunch bill's total carries the service-fee note; the shop bill's does not.
		assertEquals("共2件商品，合计：￥26.0  (含服务费2元)", text(r1, R.id.textView_memo_sendtype));
		r1.findViewById(R.id.textView_memo_price).performClick();
		idleUntil(() -> rows(tab, 1) == 1);
		// Confirming the lunch bill moves it to state 3 and off the paid page; the shop bill is
		// untouched.
		assertEquals(3, lunch.state);
		assertEquals(2, shop.state);
	}

	@Test
	public void historyPageListsEveryBillWithItsStateTextPaged() throws Exception {
		// Ten confirmed bills, then a cancelled one, then an unpaid one: twelve history rows,
		// newest first.
		for (int i = 0; i < 10; i++) bill(3, 2, 1, 20, 5);
		bill(12, 2, 1, 20, 5);
		bill(1, 2, 1, 20, 5);
		login("13800000001", "123456");
		CartFragment2 tab = Robolectric.setupActivity(CartFragment2.class);
		tab.findViewById(R.id.history_order).performClick();
		idleUntil(() -> rows(tab, 2) == 10);
		// The history page labels each bill by its state.
		assertEquals("未支付", text(row(tab, 2, 0), R.id.textView_memo_price));
		assertEquals("已取消", text(row(tab, 2, 1), R.id.textView_memo_price));
		assertEquals("已确认", text(row(tab, 2, 2), R.id.textView_memo_price));
		pull(tab, 2, true);
		idleUntil(() -> rows(tab, 2) == 12);
	}

	@Test
	public void historyPageCancelsAnUnpaidBillAndConfirmsAShippedOne() {
		State.Bill unpaid = bill(1, 2, 1, 20, 5), sent = bill(4, 1, 1, 20, 6.5);
		login("13800000001", "123456");
		CartFragment2 tab = Robolectric.setupActivity(CartFragment2.class);
		tab.findViewById(R.id.history_order).performClick();
		idleUntil(() -> rows(tab, 2) == 2);
		// Row 0 is the newer shipped bill, which has no cancel button.
		assertEquals(View.GONE, row(tab, 2, 0).findViewById(R.id.button_cancel).getVisibility());
		row(tab, 2, 0).findViewById(R.id.button_ok).performClick();
		// Confirming receipt relabels the row in place and sets state 5.
		idleUntil(() -> "已收货".equals(text(row(tab, 2, 0), R.id.textView_memo_price)));
		assertEquals("已确认收货", toast());
		assertEquals(5, sent.state);
		row(tab, 2, 1).findViewById(R.id.button_cancel).performClick();
		idleUntil(() -> "已取消".equals(text(row(tab, 2, 1), R.id.textView_memo_price)));
		assertEquals("订单已取消！", toast());
		assertEquals(12, unpaid.state);
		// After cancelling, the unpaid row hides its cancel button too.
		assertEquals(View.GONE, row(tab, 2, 1).findViewById(R.id.button_cancel).getVisibility());
	}

	@Test
	public void returnAndExchangeSendTheirReason() {
		State.Bill ret = bill(5, 2, 1, 20, 5), swap = bill(5, 1, 1, 20, 6.5);
		login("13800000001", "123456");
		OrderStateActivity back = stateScreen(ret, 6);
		// An empty reason gives a toast without sending anything.
		commit(back, "");
		assertEquals("请填写退货原因！", toast());
		commit(back, "包装破损");
		idleUntil(back::isFinishing);
		assertEquals("退货申请已提交！", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
		assertEquals(6, ret.state);
		// The reason is stored on the bill as its descript.
		assertEquals("包装破损", ret.descript);
		OrderStateActivity change = stateScreen(swap, 9);
		commit(change, "");
		assertEquals("请填写换货原因！", toast());
		commit(change, "口味不对");
		idleUntil(change::isFinishing);
		assertEquals("换货申请已提交！", toast());
		assertEquals(9, swap.state);
		assertEquals("口味不对", swap.descript);
	}

	private OrderInfoActivity info(State.Bill b) {
		// The detail screen gets the whole bill as JSON, not just its id.
		Intent i = new Intent().putExtra("json", GsonUtil.getJson(b));
		return Robolectric.buildActivity(OrderInfoActivity.class, i).setup().get();
	}

	@Test
	public void orderDetailShowsTheBillAndItsAddressAndCancelsOrConfirms() {
		State.Bill unpaid = bill(1, 6, 2, 18, 26), sent = bill(4, 2, 1, 20, 5);
		login("13800000001", "123456");
		OrderInfoActivity a = info(unpaid);
		assertEquals("下单时间：" + unpaid.createTime, text(a.getWindow().getDecorView(), R.id.textView_store_name));
		assertEquals("在线支付", text(a.getWindow().getDecorView(), R.id.textView_memo_sendtype));
		assertEquals("合计：￥26.0", text(a.getWindow().getDecorView(), R.id.textView_memo_price));
		View goods = ((ListView) a.findViewById(R.id.noScrollListView1)).getAdapter().getView(0, null, null);
		assertEquals("x2", text(goods, R.id.textView_count));
		// The name and address load separately from the bill's address id, so wait for them.
		idleUntil(() -> "小明".equals(text(a.getWindow().getDecorView(), R.id.textView_name)));
		assertEquals("河北省\t石家庄市\t裕华区\t305室", text(a.getWindow().getDecorView(), R.id.textView_address));
		// An unpaid bill offers cancel only; a shipped one offers confirm only.
		assertEquals(View.GONE, a.findViewById(R.id.button_ok).getVisibility());
		a.findViewById(R.id.button_cancel).performClick();
		idleUntil(a::isFinishing);
		assertEquals("订单已取消！", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(12, unpaid.state);

		OrderInfoActivity b = info(sent);
		assertEquals("已发货", text(b.getWindow().getDecorView(), R.id.textView_state));
		assertEquals(View.GONE, b.findViewById(R.id.button_cancel).getVisibility());
		b.findViewById(R.id.button_ok).performClick();
		idleUntil(b::isFinishing);
		assertEquals("已确认收货", toast());
		assertEquals(5, sent.state);
	}

	/** The user taps a row's goods line; the detail opens from the intent the page started. */
	private OrderInfoActivity tap(CartFragment2 tab, int page, int i) {
		ListView goods = row(tab, page, i).findViewById(R.id.noScrollListView1);
		// Clicking the goods list inside a row opens that bill's detail.
		goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
		// Builds the detail screen from the intent the tab started.
		return Robolectric.buildActivity(OrderInfoActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
	}

	@Test
	public void tappingAnOrderOnPaidOrHistoryOpensItsDetail() {
		// The paid page holds one bill; history holds both, the unpaid one on top as the newer.
		bill(2, 1, 1, 20, 6.5);
		State.Bill unpaid = bill(1, 2, 1, 20, 5);
		login("13800000001", "123456");
		ActivityController<CartFragment2> c = Robolectric.buildActivity(CartFragment2.class).setup();
		CartFragment2 tab = c.get();
		tab.findViewById(R.id.wait_for_goods).performClick();
		idleUntil(() -> rows(tab, 1) == 1);
		OrderInfoActivity paid = tap(tab, 1, 0);
		idleUntil(() -> "小明".equals(text(paid.getWindow().getDecorView(), R.id.textView_name)));
		assertEquals("合计：￥6.5", text(paid.getWindow().getDecorView(), R.id.textView_memo_price));
		paid.findViewById(R.id.imageView_title_bar_back).performClick();
		assertTrue(paid.isFinishing());

		tab.findViewById(R.id.history_order).performClick();
		idleUntil(() -> rows(tab, 2) == 2);
		OrderInfoActivity detail = tap(tab, 2, 0);
		detail.findViewById(R.id.button_cancel).performClick();
		idleUntil(detail::isFinishing);
		assertEquals("订单已取消！", toast());
		assertEquals(12, unpaid.state);
		// Pausing and resuming the tab reloads history, which now shows the cancelled bill.
		c.pause().resume();
		idleUntil(() -> "已取消".equals(text(row(tab, 2, 0), R.id.textView_memo_price)));
	}

	@Test
	public void returningToTheOrdersTabShowsEachLoadedPageOnceAndAFractionalPriceAddsNoFee() throws Exception {
		// Eleven paid bills for two pages, plus a shipped bill whose goods price is set to 3.3.
		for (int i = 0; i < 11; i++) bill(2, 2, 1, 20, 5);
		bill(4, 2, 1, 20, 3.3).detail.get(0).price = 3.3;
		login("13800000001", "123456");
		ActivityController<CartFragment2> c = Robolectric.buildActivity(CartFragment2.class).setup();
		CartFragment2 tab = c.get();
		tab.findViewById(R.id.wait_for_goods).performClick();
		idleUntil(() -> rows(tab, 1) == 10);
		pull(tab, 1, true);
		idleUntil(() -> rows(tab, 1) == 11);
		tab.findViewById(R.id.history_order).performClick();
		idleUntil(() -> rows(tab, 2) == 10);
		// The 3.3 bill is newest, so it tops history, and its total carries no fee note.
		assertEquals("共1件商品，合计：￥3.3", text(row(tab, 2, 0), R.id.textView_memo_sendtype));
		pull(tab, 2, true);
		idleUntil(() -> rows(tab, 2) == 12);
		c.pause().resume();
		// After resuming, each page holds only its first 10 rows again rather than keeping or
		// doubling the pages loaded earlier.
		idleUntil(() -> rows(tab, 1) == 10 && rows(tab, 2) == 10);
	}

	@Test
	public void orderListScreensListTheUnpaidBills() {
		bill(1, 1, 2, 20, 13);
		bill(1, 2, 1, 20, 5);
		bill(12, 2, 1, 20, 5);
		login("13800000001", "123456");
		OrderListActivity a = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView_list)).getRefreshableView();
		// The list counts two rows: the two bills in state 1, while the cancelled bill is left
		// out.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);
		assertEquals("已支付", text(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv), R.id.textView_state));
		ListView lv2 = Robolectric.buildActivity(OrderListActivity2.class).setup().get().findViewById(R.id.listView_list1);
		// This screen's list is counted without subtracting header or footer views.
		idleUntil(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 2);
	}

	@Test
	public void refusedPaymentsAndStateChangesShowTheServersMemo() {
		// A total of 240 is more than the balance of 100, so the payment is refused.
		State.Bill big = bill(1, 5, 20, 20, 240), paid = bill(2, 2, 1, 20, 5);
		login("13800000001", "123456");
		OrderStateActivity pay = stateScreen(big, 2);
		commit(pay, "123456");
		idleUntil(() -> "余额不足".equals(toast()));
		assertEquals(1, big.state);
		assertEquals(100, server.state().user(1).balance, 0.001);
		// A refused payment leaves the balance unchanged and writes no account row.
		assertTrue(server.state().accounts.isEmpty());
		// A return asked for a bill not yet received: the server refuses and the screen stays.
		OrderStateActivity back = stateScreen(paid, 6);
		commit(back, "不想要了");
		// The toast shows the server's message, so only its start is compared.
		idleUntil(() -> toast().startsWith("订单已支付"));
		assertFalse(back.isFinishing());
		assertEquals(2, paid.state);
	}
}
