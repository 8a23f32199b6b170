/*
 * Robolectric tests of the account screens against the test server whose state the assertions
 * read. They cover the Me tab logged out and logged in, login, registration with an SMS code,
 * password recovery, and staying logged in until log-out. Most steps type into fields, click, and
 * then read back the toast, the started screen, the shown texts or the server state. click bundles
 * those steps and reports a started screen ahead of a toast.
 */
package com.norralio.flycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norralio.common.Commons;
import com.norralio.utils.LoginUtil;
import com.norralio.view.activity.address.AddressListActivity;
import com.norralio.view.activity.base.MainActivity2;
import com.norralio.view.activity.login.LoginActivity;
import com.norralio.view.activity.login.RegisterActivity;
import com.norralio.view.activity.mycenter.ApplicationActivity;
import com.norralio.view.activity.mycenter.PartTimeJobActivity;
import com.norralio.view.activity.mycenter.SettingsActivity;
import com.norralio.view.activity.mycenter.ZhaohuiActivity;
import com.norralio.view.activity.mycenter.ZhaohuiActivity2;
import com.norralio.view.activity.pay.MyMoneyActivity;
import com.norralio.view.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stub.State;

public class AccountTest extends AppTest {

	/**
	 * Takes the next started intent off the activity's queue, so each started screen is read once,
	 * and returns its class name or null.
	 */
	static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/**
	 * Advances the main looper's clock by ms, then waits the same real time so background threads
	 * can answer.
	 */
	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks a view of the screen and returns the toast it gave, or the screen it started. */
	static String click(Activity a, int id) {
		// Earlier toasts are cleared first, so an old toast is not read as the result of this
		// click.
		org.robolectric.shadows.ShadowToast.reset();
		a.findViewById(id).performClick();
		String s = started(a);
		return s != null ? s : toast();
	}

	/**
	 * Logged out, four entries only toast a login request, the avatar opens login, and
	 * tipImageView_3 opens its screen anyway. Logged in, the same entries open their screens and
	 * the avatar does nothing.
	 */
	@Test
	public void meTabAsksToLogInThenShowsTheUser() {
		MyFragment me = Robolectric.setupActivity(MyFragment.class);
		ImageView icon = me.findViewById(R.id.imageView_user_icon);
		assertEquals(R.drawable.personal_avatar_unlogin_pressed, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, me.findViewById(R.id.textView_user_name).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.textView_user_v).getVisibility());
		for (int id : new int[]{R.id.imageView_title_bar_menu, R.id.tipImageView_1, R.id.tipImageView_4, R.id.tipImageView_5})
			assertEquals("请登录！", click(me, id));
		assertEquals(LoginActivity.class.getName(), click(me, R.id.imageView_user_icon));
		assertEquals(ApplicationActivity.class.getName(), click(me, R.id.tipImageView_3));

		login("13800000001", "123456");
		MyFragment in = Robolectric.setupActivity(MyFragment.class);
		assertEquals("小明", text(in, R.id.textView_user_name));
		assertEquals("V1", text(in, R.id.textView_user_v));
		ImageView pic = in.findViewById(R.id.imageView_user_icon);
		// The avatar picture loads in the background, so the test waits for its bitmap.
		idleUntil(() -> pic.getDrawable() instanceof BitmapDrawable);
		assertEquals(SettingsActivity.class.getName(), click(in, R.id.imageView_title_bar_menu));
		assertEquals(PartTimeJobActivity.class.getName(), click(in, R.id.tipImageView_1));
		assertEquals(MyMoneyActivity.class.getName(), click(in, R.id.tipImageView_4));
		assertEquals(AddressListActivity.class.getName(), click(in, R.id.tipImageView_5));
		assertNull(click(in, R.id.imageView_user_icon));
	}

	@Test
	public void loginChecksTheFormShowsTheMemoThenRemembersTheUser() {
		// The checks run in order: missing name, missing password, then the server's answer. A
		// wrong password leaves no user set.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("请填写登陆号！", click(login, R.id.button_login));
		type(login, R.id.editText_user_name, "13800000002");
		assertEquals("请填写密码！", click(login, R.id.button_login));
		type(login, R.id.editText_password, "123456");
		login.findViewById(R.id.button_login).performClick();
		idleUntil(() -> "用户名或密码错误".equals(toast()));
		assertNull(Commons.userModel);
		type(login, R.id.editText_password, "654321");
		login.findViewById(R.id.button_login).performClick();
		idleUntil(login::isFinishing);
		assertEquals("登录成功！", toast());
		assertEquals(2, Commons.userModel.getId());
		// A successful login stores the name and password through LoginUtil.
		assertEquals("13800000002", new LoginUtil().getUserName());
		assertEquals("654321", new LoginUtil().getPassword());
		assertEquals("小红", text(Robolectric.setupActivity(MyFragment.class), R.id.textView_user_name));
	}

	@Test
	public void registerWithTheSmsCodeCreatesAUserThatLogsIn() {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		TextView get = reg.findViewById(R.id.huode);
		type(reg, R.id.editText_user_name, "13800000001");
		// Typing an already registered number is enough to bring up the toast, before any click.
		idleUntil(() -> "号码已注册".equals(toast()));
		assertEquals("号码已注册", click(reg, R.id.huode));
		// No code is sent for a registered number.
		assertNull(server.smsCode("13800000001"));
		type(reg, R.id.editText_user_name, "13900000009");
		// Waits until the number check has passed, which is when the register click stops at the
		// missing password.
		idleUntil(() -> "请填写密码！".equals(click(reg, R.id.button_register)));
		get.performClick();
		// Asking for a code starts a 60 second countdown on the button and blocks further clicks
		// until it ends, as the checks after 60 looper seconds show.
		assertEquals("60秒", get.getText().toString());
		assertFalse(get.isClickable());
		idleUntil(() -> server.smsCode("13900000009") != null);
		type(reg, R.id.yanzheng, server.smsCode("13900000009"));
		type(reg, R.id.editText_password, "abc123");
		type(reg, R.id.editText_password_confirm, "abc123");
		reg.findViewById(R.id.button_register).performClick();
		idleUntil(reg::isFinishing);
		assertEquals("注册成功！", toast());
		assertEquals("abc123", server.state().userByCode("13900000009").passWord);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("点此获取", get.getText().toString());
		assertTrue(get.isClickable());
		login("13900000009", "abc123");
		MyFragment me = Robolectric.setupActivity(MyFragment.class);
		// A new user has no nickname and is at level V0.
		assertEquals("未设置用户昵称", text(me, R.id.textView_user_name));
		assertEquals("V0", text(me, R.id.textView_user_v));
	}

	@Test
	public void registerChecksEachGiveTheirToast() {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		// Each missing or wrong field gives its own toast, in this order: name, phone format,
		// confirm, match, code.
		assertEquals("请填写用户名！", click(reg, R.id.button_register));
		type(reg, R.id.editText_user_name, "1390000");
		assertEquals("请正确填写手机号", click(reg, R.id.button_register));
		type(reg, R.id.editText_user_name, "13900000009");
		type(reg, R.id.editText_password, "abc123");
		assertEquals("请填写确认密码！", click(reg, R.id.button_register));
		type(reg, R.id.editText_password_confirm, "abc124");
		assertEquals("两次填写密码不一致！", click(reg, R.id.button_register));
		type(reg, R.id.editText_password_confirm, "abc123");
		assertEquals("验证码有误！", click(reg, R.id.button_register));
		reg.findViewById(R.id.huode).performClick();
		idleUntil(() -> server.smsCode("13900000009") != null);
		// Picks a code that surely differs from the one that was sent.
		type(reg, R.id.yanzheng, server.smsCode("13900000009").equals("0000") ? "1111" : "0000");
		assertEquals("验证码有误！", click(reg, R.id.button_register));
		// A wrong code creates no user.
		assertNull(server.state().userByCode("13900000009"));
		// a number typed with its country prefix reaches the SMS gateway as typed
		type(reg, R.id.editText_user_name, "+8613900000");
		reg.findViewById(R.id.huode).performClick();
		idleUntil(() -> server.smsCode("+8613900000") != null);
	}

	@Test
	public void recoverThePasswordWithTheSmsCode() {
		ZhaohuiActivity find = Robolectric.setupActivity(ZhaohuiActivity.class);
		type(find, R.id.number, "13800000002");
		find.findViewById(R.id.editText1).performClick();
		idleUntil(() -> server.smsCode("13800000002") != null);
		String code = server.smsCode("13800000002");
		// Again a code that differs from the one that was sent.
		type(find, R.id.yan, code.equals("0000") ? "1111" : "0000");
		assertEquals("请正确填写验证码", click(find, R.id.button));
		type(find, R.id.yan, code);
		find.findViewById(R.id.button).performClick();
		Intent next = shadowOf(find).getNextStartedActivity();
		assertEquals(ZhaohuiActivity2.class.getName(), next.getComponent().getClassName());

		// The intent from the first screen starts the reset screen, so whatever extras it holds
		// reach that screen.
		ZhaohuiActivity2 reset = Robolectric.buildActivity(ZhaohuiActivity2.class, next).setup().get();
		type(reset, R.id.ed1, "newpw1");
		type(reset, R.id.ed2, "newpw2");
		assertEquals("两次输入不一致", click(reset, R.id.button));
		type(reset, R.id.ed2, "newpw1");
		reset.findViewById(R.id.button).performClick();
		idleUntil(reset::isFinishing);
		assertEquals("更改成功", toast());
		// Success finishes the screen, opens login and changes the stored password, and the old
		// password then fails.
		assertEquals(LoginActivity.class.getName(), started(reset));
		assertEquals("newpw1", server.state().userByCode("13800000002").passWord);

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.editText_user_name, "13800000002");
		type(login, R.id.editText_password, "654321");
		login.findViewById(R.id.button_login).performClick();
		idleUntil(() -> "用户名或密码错误".equals(toast()));
		login("13800000002", "newpw1");
	}

	@Test
	public void resetFailsForAnUnknownPhoneOrEmptyPasswords() {
		Intent i = new Intent().putExtra("id", "13900000009");
		ZhaohuiActivity2 reset = Robolectric.buildActivity(ZhaohuiActivity2.class, i).setup().get();
		// Both fields left empty are still refused with the mismatch toast.
		assertEquals("两次输入不一致", click(reset, R.id.button));
		type(reset, R.id.ed1, "newpw1");
		type(reset, R.id.ed2, "newpw1");
		reset.findViewById(R.id.button).performClick();
		// An unknown number fails on the server: the screen stays open and no user is created.
		idleUntil(() -> "更改失败".equals(toast()));
		assertFalse(reset.isFinishing());
		assertNull(server.state().userByCode("13900000009"));
	}

	@Test
	public void staysLoggedInUntilLogOut() {
		for (int goodId : new int[]{1, 6}) {
			State.CartRow r = new State.CartRow();
			// Seeds two cart rows for user 1, with ids taken from the server's counter.
			r.id = server.state().nextId();
			r.goodId = goodId;
			r.userId = 1;
			r.counts = 1;
			server.state().carts.add(r);
		}
		login("13800000001", "123456");
		// Clearing the in-memory user makes the main screen log in again from the stored
		// credentials, as the checks below show.
		Commons.userModel = null;
		MainActivity2 main = Robolectric.setupActivity(MainActivity2.class);
		TextView corner = ((TabHost) main.findViewById(R.id.tabhost1)).getTabWidget().getChildAt(1).findViewById(R.id.corner);
		idleUntil(() -> corner.getVisibility() == View.VISIBLE);
		assertEquals(1, Commons.userModel.getId());
		// The cart tab's corner shows the two seeded rows.
		assertEquals("2", corner.getText().toString());

		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.button_quit).performClick();
		assertEquals("已退出登录！", toast());
		assertTrue(settings.isFinishing());
		assertNull(Commons.userModel);
		MainActivity2 again = Robolectric.setupActivity(MainActivity2.class);
		((TabHost) again.findViewById(R.id.tabhost1)).setCurrentTab(3);
		// Tab 3 holds the Me screen as a child activity.
		Activity me = again.getLocalActivityManager().getCurrentActivity();
		assertTrue(me instanceof MyFragment);
		// Two seconds of looper time and real time, long enough for a login that should not
		// happen.
		for (int i = 0; i < 20; i++) idleFor(100);
		assertNull(Commons.userModel);
		// Log-out also empties the stored user name.
		assertEquals("", new LoginUtil().getUserName());
		assertEquals(View.INVISIBLE, me.findViewById(R.id.textView_user_name).getVisibility());
	}
}
