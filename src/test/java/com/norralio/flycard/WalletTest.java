/*
 * Drives the app's wallet screens under Robolectric against the stub server's state. It checks
 * what each screen shows, which screen a click starts and what the server records. Each test logs
 * in, then opens MyMoneyActivity or the older CharActivity and follows started intents with next.
 * Tests write server.state() directly to set up balances and account rows, and read it back to
 * confirm effects. Text that comes from a server reply is awaited with idleUntil, while toasts
 * raised by input checks are asserted at once.
 */
package com.norralio.flycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.view.activity.mycenter.CharActivity;
import com.norralio.view.activity.pay.AccountListActivity;
import com.norralio.view.activity.pay.MyMoneyActivity;
import com.norralio.view.activity.pay.PayPasswordActivity;
import com.norralio.view.activity.pay.RechargeActivity;
import com.norralio.view.fragment.HomeFragment2;
import com.norralio.view.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.State;

public class WalletTest extends AppTest {

	/** Starts the screen that `from` asked for, with the extras it passed. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
		// the following start. If nothing was started it returns null, and the class check below
		// then throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building with the caught intent gives the new screen the same extras, such as "type".
		// setup() runs it through create, start and resume.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * MyFragment is started here as an Activity of its own, and its tipImageView_4 is expected to
	 * open the wallet.
	 */
	ActivityController<MyMoneyActivity> wallet(String phone, String pw) {
		login(phone, pw);
		MyFragment me = Robolectric.setupActivity(MyFragment.class);
		me.findViewById(R.id.tipImageView_4).performClick();
		return next(me, MyMoneyActivity.class);
	}

	static void balanceShows(Activity a, String s) {
		// The balance is formatted as a Java double, so 100 shows as "100.0" and the full text is
		// "账户余额：￥100.0元".
		idleUntil(() -> text(a, R.id.textView_menoy).equals("账户余额：￥" + s + "元"));
	}

	@Test
	public void walletFromHomeAndMeShowsTheBalanceAndRefreshesOnReturn() {
		ActivityController<MyMoneyActivity> c = wallet("13800000001", "123456");
		balanceShows(c.get(), "100.0");
		// The balance changes only on the server, so the new text can only come from a reload.
		server.state().user(1).balance = 42.5;
		// This lifecycle cycle imitates returning to the wallet from another screen, which must
		// fetch the balance again.
		c.pause().stop().restart().start().resume();
		balanceShows(c.get(), "42.5");
		HomeFragment2 home = Robolectric.setupActivity(HomeFragment2.class);
		home.findViewById(R.id.char_button).performClick();
		assertEquals(MyMoneyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rechargeCardAddsItsValueOnce() {
		ActivityController<MyMoneyActivity> c = wallet("13800000001", "123456");
		balanceShows(c.get(), "100.0");
		c.get().findViewById(R.id.tipImageView_1).performClick();
		RechargeActivity r = next(c.get(), RechargeActivity.class).get();
		assertEquals("充值", text(r, R.id.textView_title_bar_title));
		r.findViewById(R.id.button_recharge).performClick();
		// This is asserted without waiting because the empty-field check raises its toast before
		// any request is sent.
		assertEquals("请填写充值卡号！", toast());
		type(r, R.id.editText_number, "8800000001");
		r.findViewById(R.id.button_recharge).performClick();
		assertEquals("请填写充值卡密码！", toast());
		type(r, R.id.editText_password, "111111");
		r.findViewById(R.id.button_recharge).performClick();
		// The recharge screen finishes itself only on success, so this waits for the server's
		// reply.
		idleUntil(r::isFinishing);
		assertEquals("充值成功！", toast());
		// The test expects card 8800000001 to be worth 50, so the balance goes from 100.0 to
		// 150.0.
		assertEquals(150.0, server.state().user(1).balance, 0);
		c.pause().resume();
		balanceShows(c.get(), "150.0");

		c.get().findViewById(R.id.tipImageView_1).performClick();
		RechargeActivity again = next(c.get(), RechargeActivity.class).get();
		type(again, R.id.editText_number, "8800000001");
		type(again, R.id.editText_password, "111111");
		again.findViewById(R.id.button_recharge).performClick();
		// A second use of the same card is refused: the screen stays open and the balance stays at
		// 150.0.
		idleUntil(() -> "该充值卡已被使用".equals(toast()));
		assertFalse(again.isFinishing());
		assertEquals(150.0, server.state().user(1).balance, 0);
		// Exactly one account row exists, from the first recharge, so the refused attempt recorded
		// nothing.
		assertEquals(1, server.state().accounts.size());
	}

	@Test
	public void payPasswordIsSetThenChanged() {
		ActivityController<MyMoneyActivity> c = wallet("13800000002", "654321");
		// User 2 starts with no pay password, so the screen opens in its set mode.
		balanceShows(c.get(), "0.0");
		c.get().findViewById(R.id.tipImageView_2).performClick();
		PayPasswordActivity p = next(c.get(), PayPasswordActivity.class).get();
		assertEquals("设置支付密码", text(p, R.id.textView_title_bar_title));
		EditText login = p.findViewById(R.id.editText_password1);
		View error = p.findViewById(R.id.imageView_error);
		// The login password is checked when the field loses focus. Moving focus to the second
		// field triggers that check.
		login.requestFocus();
		login.setText("000000");
		p.findViewById(R.id.editText_password2).requestFocus();
		assertEquals("登录密码错误！", toast());
		assertEquals(View.VISIBLE, error.getVisibility());
		// Clicking the error icon clears the field and hides the icon again.
		error.performClick();
		assertEquals("", login.getText().toString());
		assertEquals(View.INVISIBLE, error.getVisibility());
		type(p, R.id.editText_password1, "654321");
		type(p, R.id.editText_password2, "111222");
		type(p, R.id.editText_password3, "111333");
		p.findViewById(R.id.button_mommit).performClick();
		assertEquals("两次新密码输入不一致！", toast());
		type(p, R.id.editText_password3, "111222");
		p.findViewById(R.id.button_mommit).performClick();
		idleUntil(p::isFinishing);
		assertEquals("支付设置成功！", toast());
		assertEquals("111222", server.state().user(2).payPassWord);

		c.pause().resume();
		Intent[] change = new Intent[1];
		// Each pass clicks again and takes the new intent. The loop ends once the reloaded wallet
		// knows a pay password exists and sends type 2 instead of an earlier type.
		idleUntil(() -> {
			c.get().findViewById(R.id.tipImageView_2).performClick();
			change[0] = shadowOf(c.get()).getNextStartedActivity();
			return change[0].getIntExtra("type", 0) == 2;
		});
		p = Robolectric.buildActivity(PayPasswordActivity.class, change[0]).setup().get();
		assertEquals("修改支付密码", text(p, R.id.textView_title_bar_title));
		type(p, R.id.editText_password1, "654321");
		type(p, R.id.editText_password2, "333444");
		type(p, R.id.editText_password3, "333444");
		p.findViewById(R.id.button_mommit).performClick();
		idleUntil(p::isFinishing);
		assertEquals("支付修改成功！", toast());
		assertEquals("333444", server.state().user(2).payPassWord);
	}

	/** Drags the list by dy pixels: positive pulls down at the top, negative pulls up after scrolling to the end. */
	static void pull(PullToRefreshListView ptr, int dy) {
		// A pull-up only takes effect at the end of the list, so for negative dy the list is first
		// scrolled half a screen at a time until the last row is visible.
		ListView lv = ptr.getRefreshableView();
		while (dy < 0 && lv.getLastVisiblePosition() < lv.getCount() - 1) lv.scrollListBy(lv.getHeight() / 2);
		// Every event shares downTime t, so the gesture reads as one continuous drag.
		long t = SystemClock.uptimeMillis();
		float x = lv.getWidth() / 2f, y = ptr.getHeight() / 2f;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The drag is spread over 30 moves 10 ms apart. With dy 600, each step adds 20 px and the
		// last one ends at y+600.
		for (int i = 1; i <= 30; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 30f, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
		// If the drag was too short, or was not at an edge, no refresh starts and this fails.
		assertTrue("pulled", ptr.isRefreshing());
	}

	static String row(ListView lv, int i, int id) {
		// The adapter's indexes include header views, so i is shifted past them. A fresh row built
		// with a null convertView reflects the adapter's data, not what happens to be on screen.
		View v = lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void account(State st, String direct, String memo, double currency) {
		State.Account a = new State.Account();
		a.userId = 1;
		a.direct = direct;
		a.memo = memo;
		a.currency = currency;
		// All rows get the same time, so the newest-first order the test expects follows the order
		// in which rows were added.
		a.times = "2024-05-01 12:00:00";
		st.accounts.add(a);
	}

	@Test
	public void historyListsNewestFirstReloadsAndPages() {
		// Ten outgoing rows with memos 200 to 209 are added first, then one recharge added last,
		// giving eleven rows in all.
		for (int i = 0; i < 10; i++) account(server.state(), "-", String.valueOf(200 + i), 3.5);
		account(server.state(), "+", "8800000009", 50);
		ActivityController<MyMoneyActivity> c = wallet("13800000001", "123456");
		c.get().findViewById(R.id.layout_icon).performClick();
		AccountListActivity a = next(c.get(), AccountListActivity.class).get();
		assertEquals("收支明细", text(a, R.id.textView_title_bar_title));
		PullToRefreshListView ptr = a.findViewById(R.id.listView_list);
		ListView lv = ptr.getRefreshableView();
		// The pull-to-refresh list adds header and footer views to the adapter count, so row
		// counts below are offset by these.
		int extra = lv.getHeaderViewsCount() + lv.getFooterViewsCount();
		// The first page holds 10 rows, so the oldest row, memo 200, is not loaded yet.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == extra + 10);
		// Incoming rows are labelled with the card number and a plus sign, while outgoing rows
		// show the order number and a minus sign.
		assertEquals("充值卡号：8800000009", row(lv, 0, R.id.textView_name));
		assertEquals("+50.0", row(lv, 0, R.id.textView_sum));
		assertEquals("支出单号：209", row(lv, 1, R.id.textView_name));
		assertEquals("-3.5", row(lv, 1, R.id.textView_sum));

		account(server.state(), "+", "8800000010", 20);
		// Pulling down reloads the first page. The new recharge comes first and the count stays at
		// 10, so the page is replaced rather than appended to.
		pull(ptr, 600);
		idleUntil(() -> !ptr.isRefreshing() && row(lv, 0, R.id.textView_name).equals("充值卡号：8800000010"));
		assertEquals(extra + 10, lv.getAdapter().getCount());
		// With 12 rows on the server, page two holds the remaining 2, giving 12 in all. The last
		// of them is the oldest row, memo 200.
		pull(ptr, -600);
		idleUntil(() -> !ptr.isRefreshing() && lv.getAdapter().getCount() == extra + 12);
		assertEquals("支出单号：200", row(lv, 11, R.id.textView_name));
		// A further pull-up finds no more rows and reports it with a toast.
		pull(ptr, -600);
		idleUntil(() -> !ptr.isRefreshing());
		assertEquals("没有更多", toast());
	}

	@Test
	public void oldWalletShowsBalanceAndOpensRechargeAndPasswordWithItsType() {
		login("13800000001", "123456");
		CharActivity w = Robolectric.setupActivity(CharActivity.class);
		idleUntil(() -> text(w, R.id.balance).equals("￥100.0元"));
		// User 1 already has a pay password, so the old wallet offers to change it and starts the
		// password screen with type 2.
		assertEquals("修改支付密码", text(w, R.id.shezhi));
		w.findViewById(R.id.char_money).performClick();
		assertEquals(RechargeActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		w.findViewById(R.id.pay_psd).performClick();
		assertEquals(2, shadowOf(w).getNextStartedActivity().getIntExtra("type", 0));
	}

	@Test
	public void unknownCardEmptyPayPasswordAndUnsetPasswordOnTheOldWallet() {
		login("13800000002", "654321");
		RechargeActivity r = Robolectric.setupActivity(RechargeActivity.class);
		// This card number and password pair is refused by the server, so the screen stays open
		// and nothing changes.
		type(r, R.id.editText_number, "8800000002");
		type(r, R.id.editText_password, "999999");
		r.findViewById(R.id.button_recharge).performClick();
		idleUntil(() -> "卡号或密码错误".equals(toast()));
		assertFalse(r.isFinishing());
		assertEquals(0.0, server.state().user(2).balance, 0);
		// The second stored card stays unused after the refused attempt.
		assertFalse(server.state().cards.get(1).used);

		// Type 1 opens the password screen in set mode. With only the login password filled, the
		// commit is refused.
		PayPasswordActivity p = Robolectric.buildActivity(PayPasswordActivity.class, new Intent().putExtra("type", 1)).setup().get();
		type(p, R.id.editText_password1, "654321");
		p.findViewById(R.id.button_mommit).performClick();
		idleUntil(() -> "请输入支付密码".equals(toast()));
		assertFalse(p.isFinishing());
		assertEquals(null, server.state().user(2).payPassWord);

		server.state().user(2).balance = 3.5; // a balance the layout's "￥0.0元" doesn't show, so the wait ends on the reply
		CharActivity w = Robolectric.setupActivity(CharActivity.class);
		idleUntil(() -> text(w, R.id.balance).equals("￥3.5元"));
		// With no pay password set, the label offers to set one, and pay_psd sends type 1.
		assertEquals("设置支付密码", text(w, R.id.shezhi));
		w.findViewById(R.id.pay_psd).performClick();
		assertEquals(1, shadowOf(w).getNextStartedActivity().getIntExtra("type", 0));
	}
}
