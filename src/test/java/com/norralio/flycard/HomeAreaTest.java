/*
 * Drives the home screen and the screens it opens through Robolectric against the stub server held
 * by AppTest. The tests check the delivery area saved in the "Area" preferences, the rest notice
 * and the per-shop open flags, the slide pager and its pull-to-refresh, search paging, part-time
 * sign-up validation and pushed messages. Helpers write the area preferences directly, simulate
 * finger drags with dispatched touch events, and drive the school-and-building picker to its end,
 * handing its result back to whichever screen started it. Most checks idle the main looper until a
 * condition holds. Several tests change server.state() mid-run so that the next request returns
 * different data.
 */
package com.norralio.flycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norralio.view.activity.address.CityAndSchool;
import com.norralio.view.activity.address.CitysActivity;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.norralio.view.activity.base.SerchActivity;
import com.norralio.view.activity.mycenter.MessageCenterActivity;
import com.norralio.view.activity.mycenter.PartTimeJobActivity;
import com.norralio.view.activity.mycenter.ShareActivity;
import com.norralio.view.fragment.HomeFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import java.lang.reflect.Field;

import stub.State;

/** The home's delivery area, open state, slides, search, part-time sign-up and message centre. */
public class HomeAreaTest extends AppTest {

	/**
	 * Returns the same "Area" preferences file the screens read and write; mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	static SharedPreferences area() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Area", 0);
	}

	/**
	 * Presets a chosen area before a screen is set up; the resting test relies on the title
	 * showing it right after setup. The city is always the same fixed value. commit() writes
	 * synchronously, so a screen built on the next line already sees the values.
	 */
	static void saveArea(int buildingId, String school, String building) {
		area().edit().putString("city", "石家庄").putString("school", school).putString("building", building)
				.putInt("AreaId", buildingId).commit();
	}

	/** The picture came from the server (not a placeholder resource). */
	static boolean loaded(View image) {
		// Robolectric's drawable shadow reports -1 when the drawable was not inflated from a
		// resource id. A bitmap placeholder from resources therefore fails this check even though
		// it is a BitmapDrawable.
		Drawable d = ((ImageView) image).getDrawable();
		return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() == -1;
	}

	/** A finger dragging the view down (header pull) or up (footer pull) and letting go. */
	static void pull(View v, boolean down) {
		// Every event shares one timestamp, so the gesture is told apart only by its positions.
		long t = SystemClock.uptimeMillis();
		// Starts at the view's centre, and each of the ten moves goes 60 px further. On a 400 px
		// high view, a down pull goes from y=200 to y=800; an up pull ends at y=-400.
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f, dy = down ? 60 : -60;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i, 0));
		// The release lands on the last move's point, so the finger lets go at the full 600 px
		// offset rather than after drifting back.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy * 10, 0));
	}

	/** Runs the CityAndSchool the caller just started: taps a school, then a building of its dialog.
	 *  A stopped caller (its controller given) starts again before it gets the result. */
	static CityAndSchool pickArea(Activity caller, ActivityController<?> stopped, int school, int building) {
		// getNextStartedActivity consumes the intent. The caller must have just started the
		// picker, and must only have peeked at the intent, never taken it.
		Intent request = shadowOf(caller).getNextStartedActivity();
		// Built from that exact intent, so the extras the caller put on it (city, from) reach the
		// picker.
		CityAndSchool picker = Robolectric.buildActivity(CityAndSchool.class, request).setup().get();
		ListView schools = picker.findViewById(R.id.schools_list);
		// The school list only gets an adapter once the schools have loaded, so the click must
		// wait for it.
		idleUntil(() -> schools.getAdapter() != null);
		// Passes the position as both position and id, so the handler gets the same index
		// whichever argument it reads.
		schools.performItemClick(null, school, school);
		// Building choices come in an AlertDialog that appears only after its own load, so wait
		// until it is showing.
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		// Selects the building by its index in the dialog list.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(building);
		// Choosing a building finishes the picker; its result code and intent are set by now, and
		// the next lines forward them.
		assertTrue(picker.isFinishing());
		// Follows Android's return order: onRestart and onStart, then onActivityResult, then
		// onResume. A caller whose onResume reloads the area then sees the picked values.
		if (stopped != null) stopped.restart().start();
		// Sends the original request back so the caller's request code matches what it asked for.
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Only a stopped caller is resumed here; a caller passed with a null controller stays in
		// whatever state it was in.
		if (stopped != null) stopped.resume();
		return picker;
	}

	@Test
	public void firstHomeLocatesAndSavesTheFirstSchoolAndBuilding() {
		// No area is saved, so the screen has to locate itself and fill in the first school and
		// building.
		HomeFragment2 home = Robolectric.setupActivity(HomeFragment2.class);
		idleUntil(() -> text(home, R.id.title_text).equals("河北师范大学1号楼"));
		assertEquals("石家庄", area().getString("city", null));
		assertEquals("河北师范大学", area().getString("school", null));
		assertEquals("1号楼", area().getString("building", null));
		assertEquals(5, area().getInt("AreaId", 0));
		// isOpen is written after the area itself, so the test waits for that key rather than for
		// the title.
		idleUntil(() -> area().contains("isOpen"));
		assertTrue(area().getBoolean("isOpen", false));
	}

	@Test
	public void titleOpensSchoolsWhoseBuildingIsSavedAndTheCityLineChangesTheCity() {
		ActivityController<HomeFragment2> screen = Robolectric.buildActivity(HomeFragment2.class).setup();
		HomeFragment2 home = screen.get();
		idleUntil(() -> text(home, R.id.title_text).equals("河北师范大学1号楼"));
		home.findViewById(R.id.title).performClick();
		// Only peeks, so pickArea can still take the same intent.
		assertEquals("石家庄", shadowOf(home).peekNextStartedActivity().getStringExtra("city"));
		// Moves the home screen to stopped, as it would be while the picker covers it.
		screen.pause().stop();
		// School index 1, building index 0.
		CityAndSchool picker = pickArea(home, screen, 1, 0);
		// Waits two seconds of wall-clock time so any reload triggered by the result has settled
		// before the title is read.
		long settled = System.currentTimeMillis() + 2000;
		idleUntil(() -> System.currentTimeMillis() > settled);
		// The title is the school name followed directly by the building name.
		assertEquals("石家庄铁道大学学1楼", text(home, R.id.title_text));
		assertEquals(9, area().getInt("AreaId", 0));
		assertEquals("学1楼", area().getString("building", null));

		picker.findViewById(R.id.title).performClick();
		Intent toCitys = shadowOf(picker).getNextStartedActivity();
		CitysActivity citys = Robolectric.buildActivity(CitysActivity.class, toCitys).setup().get();
		assertEquals("石家庄", text(citys, R.id.now_city));
		ListView list = citys.findViewById(R.id.country_lvcountry);
		// The city list starts with two cities.
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		((EditText) citys.findViewById(R.id.filter_edit)).setText("保");
		// Typing a single character into the filter narrows the list to one city.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(citys.isFinishing());
		// Delivers the city result to the picker directly, without stopping it first, as the city
		// list screen is only built, not shown over it.
		shadowOf(picker).receiveResult(toCitys, shadowOf(citys).getResultCode(), shadowOf(citys).getResultIntent());
		assertEquals("保定市", text(picker, R.id.title_text));
		ListView schools = picker.findViewById(R.id.schools_list);
		// Changing the city reloads the schools, and this city has one school.
		idleUntil(() -> schools.getAdapter().getCount() == 1);
		assertEquals("河北大学", text(schools.getAdapter().getView(0, null, schools), R.id.school_name));
	}

	/**
	 * Idles for two seconds of real time. It is used where several replies may arrive and there is
	 * no single condition that marks the end.
	 */
	static void settle() {
		long end = System.currentTimeMillis() + 2000;
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void aFixWithoutCityKeepsTheCityAndAnAreaPickedOnTheFirstRunStays() throws Exception {
		// area(2) in the stub state is the city entry that the rename below and the restore
		// further down act on.
		State.Area city = server.state().area(2);
		city.areaName = "正定市"; // the backend has no school of the located city yet
		ActivityController<HomeFragment2> screen = Robolectric.buildActivity(HomeFragment2.class).setup();
		HomeFragment2 home = screen.get();
		// The location listener is a private field, so reflection delivers a fix directly instead
		// of waiting for a real one.
		Field listener = HomeFragment2.class.getDeclaredField("mLocationListener");
		listener.setAccessible(true);
		((BDLocationListener) listener.get(home)).onReceiveLocation(new BDLocation()); // no address
		settle();
		// Restores the name so that the later pick can find schools in this city.
		city.areaName = "石家庄市";
		home.findViewById(R.id.title).performClick();
		// After a fix with no address, the title still sends the saved city, not an empty one.
		assertEquals("石家庄", shadowOf(home).peekNextStartedActivity().getStringExtra("city"));
		screen.pause().stop();
		pickArea(home, screen, 1, 0);
		settle();
		assertEquals("石家庄铁道大学学1楼", text(home, R.id.title_text));
		assertEquals(9, area().getInt("AreaId", 0));
	}

	@Test
	public void failedRequestsShowNoEarlierSchoolsOrBuildings() {
		// Opens the picker directly with a city extra, without the home screen.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CityAndSchool.class).putExtra("city", "石家庄");
		CityAndSchool picker = Robolectric.buildActivity(CityAndSchool.class, start).setup().get();
		ListView schools = picker.findViewById(R.id.schools_list);
		idleUntil(() -> schools.getAdapter() != null);
		schools.performItemClick(null, 0, 0);
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// From here every request fails: the second school tap and the city change both get no
		// reply.
		server.stop();
		schools.performItemClick(null, 1, 1);
		picker.findViewById(R.id.title).performClick();
		// Result code 1 and a city extra stand in for the city list screen's answer.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), 1, new Intent().putExtra("city", "保定市"));
		settle();
		// No dialog opened for the failed school tap.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The failed school reload leaves the list empty, not holding the previous city's schools.
		assertEquals(0, schools.getAdapter().getCount());
	}

	@Test
	public void restingBuildingShowsTheNoticeAndTheShopScreenSaysResting() {
		// Building 6 has its shops resting.
		saveArea(6, "河北师范大学", "2号楼");
		HomeFragment2 home = Robolectric.setupActivity(HomeFragment2.class);
		assertEquals("河北师范大学2号楼", text(home, R.id.title_text));
		// The rest notice appears only after the open state loads, so wait for it.
		idleUntil(() -> home.findViewById(R.id.xiuxi).getVisibility() == View.VISIBLE);
		assertFalse(area().getBoolean("isOpen", true));
		home.findViewById(R.id.breakfast).performClick();
		Intent night = shadowOf(home).getNextStartedActivity();
		// An "open" extra of 1 is what every shop gets in a resting building; the shop screen then
		// shows its resting title.
		assertEquals(1, night.getIntExtra("open", 0));
		ShareActivity shop = Robolectric.buildActivity(ShareActivity.class, night).setup().get();
		assertEquals("非卡夜猫店(休息中)", text(shop, R.id.textView111));
	}

	@Test
	public void eachShopGetsItsOwnFlagAndABuildingWithoutProxyIsAllResting() {
		// In building 9 the area as a whole is open, yet each shop carries its own flag.
		saveArea(9, "石家庄铁道大学", "学1楼");
		HomeFragment2 home = Robolectric.setupActivity(HomeFragment2.class);
		idleUntil(() -> area().contains("isOpen"));
		assertTrue(area().getBoolean("isOpen", false));
		assertEquals(View.GONE, home.findViewById(R.id.xiuxi).getVisibility());
		int[] shops = {R.id.lunch, R.id.dinner, R.id.supermarket, R.id.breakfast};
		// Lunch and supermarket get 0, dinner and breakfast get 1, the same value a resting
		// building gives every shop.
		int[] open = {0, 1, 0, 1};
		for (int i = 0; i < shops.length; i++) {
			home.findViewById(shops[i]).performClick();
			// The default of -1 makes a missing extra fail instead of matching 0.
			assertEquals(open[i], shadowOf(home).getNextStartedActivity().getIntExtra("open", -1));
		}
		// Building 7 has no proxy, so the whole area rests and all four shops get 1.
		saveArea(7, "河北师范大学", "3号楼");
		HomeFragment2 none = Robolectric.setupActivity(HomeFragment2.class);
		idleUntil(() -> none.findViewById(R.id.xiuxi).getVisibility() == View.VISIBLE);
		assertFalse(area().getBoolean("isOpen", true));
		for (int id : shops) {
			none.findViewById(id).performClick();
			assertEquals(1, shadowOf(none).getNextStartedActivity().getIntExtra("open", -1));
		}
	}

	@Test
	public void slidesOpenTheirGoodsAndPullingDownReloadsSlidesAndOpenState() {
		saveArea(5, "河北师范大学", "1号楼");
		HomeFragment2 home = Robolectric.setupActivity(HomeFragment2.class);
		ViewPager pager = home.findViewById(R.id.viewPager);
		// The server starts with two slides, and both are laid out as pager children.
		idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
		// Waits for the downloaded bitmap, not a placeholder, before tapping.
		idleUntil(() -> loaded(pager.getChildAt(0)));
		pager.getChildAt(0).performClick();
		Intent goods = shadowOf(home).getNextStartedActivity();
		assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(1, goods.getIntExtra("goodsId", 0));

		State.Slide slide = new State.Slide();
		slide.goodId = 9;
		slide.pic = "top1.png";
		// A third slide for the reload to pick up.
		server.state().top.add(slide);
		// Setting the first proxy's state to 1 makes the area rest after the reload, so the notice
		// must appear.
		server.state().proxies.get(0).state = 1;
		PullToRefreshScrollView scroll = home.findViewById(R.id.pull_refresh_scrollview_home);
		pull(scroll, true);
		// Refreshing starts as soon as the finger lifts, before any reply.
		assertTrue(scroll.isRefreshing());
		// All three changes must arrive from the single pull: a third slide, the refresh ended,
		// and the rest notice.
		idleUntil(() -> pager.getAdapter().getCount() == 3 && !scroll.isRefreshing()
				&& home.findViewById(R.id.xiuxi).getVisibility() == View.VISIBLE);
	}

	@Test
	public void homeSearchShowsMatchesLoadsMorePagesAndSearchesAgain() {
		// Frames paced by the looper's clock: the grid's smooth scroll to a position past the
		// list's end reposts itself each frame, which with immediate frames never lets idling end.
		ShadowChoreographer.setPaused(true);
		// Adds 35 matching goods with ids 101 to 135 and type 18, enough to need more than one
		// page.
		for (int i = 1; i <= 35; i++) {
			State.Good g = new State.Good();
			g.id = 100 + i;
			g.name = "套餐" + i;
			g.price = "9.00";
			g.pic = "goods/g1.png";
			g.typeId = 18;
			server.state().goods.add(g);
		}
		saveArea(5, "河北师范大学", "1号楼");
		HomeFragment2 home = Robolectric.setupActivity(HomeFragment2.class);
		EditText box = home.findViewById(R.id.serch_edit);
		box.setText("套餐");
		// The search action starts SerchActivity with the typed term.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SerchActivity search = Robolectric.buildActivity(SerchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		PullToRefreshGridView pullGrid = search.findViewById(R.id.grid_view);
		GridView grid = pullGrid.getRefreshableView();
		// The first page holds 30 items.
		idleUntil(() -> grid.getAdapter() != null && grid.getCount() == 30);
		assertEquals(2, grid.getNumColumns());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("套餐1", text(first, R.id.textView_grid_home_class));
		assertEquals("￥9.00", text(first, R.id.textView_goods_price));
		idleUntil(() -> grid.getChildCount() > 0 && loaded(grid.getChildAt(0).findViewById(R.id.imageView_grid_home_class)));

		// Puts the last loaded item on screen so the footer pull can start.
		grid.setSelection(29);
		idleUntil(() -> grid.getLastVisiblePosition() == 29);
		// Each footer pull asks for the next page: 30 plus the remaining 5 gives 35.
		pull(pullGrid, false);
		// A scrollY of 0 means the footer has snapped back after the load.
		idleUntil(() -> grid.getCount() == 35 && !pullGrid.isRefreshing() && pullGrid.getScrollY() == 0);
		grid.setSelection(34);
		idleUntil(() -> grid.getLastVisiblePosition() == 34);
		pull(pullGrid, false);
		// A pull at the end brings a toast and no new rows.
		assertEquals("没有更多", toast());

		EditText again = search.findViewById(R.id.editText_search);
		again.setText("奥利奥");
		// Searching again from the search screen's own box replaces the list with this term's
		// single match.
		again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idleUntil(() -> grid.getCount() == 1);
		grid.performItemClick(null, 0, 0);
		Intent goods = shadowOf(search).getNextStartedActivity();
		assertEquals(1, goods.getIntExtra("goodsId", 0));
		// Opening goods passes both the goods id and its type.
		assertEquals(20, goods.getIntExtra("typeId", 0));
	}

	@Test
	public void categorySearchListsThatCategorysGoodsKeepingLunchTypes() {
		// type 1 with typeId 18 lists one category instead of searching by text.
		Intent byType = new Intent(RuntimeEnvironment.getApplication(), SerchActivity.class).putExtra("type", 1).putExtra("typeId", 18);
		SerchActivity search = Robolectric.buildActivity(SerchActivity.class, byType).setup().get();
		GridView grid = ((PullToRefreshGridView) search.findViewById(R.id.grid_view)).getRefreshableView();
		idleUntil(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getCount());
		assertEquals("宫保鸡丁盖饭", text(grid.getAdapter().getView(0, null, grid), R.id.textView_grid_home_class));
		grid.performItemClick(null, 1, 1);
		Intent goods = shadowOf(search).getNextStartedActivity();
		assertEquals(7, goods.getIntExtra("goodsId", 0));
		// The tapped goods keeps the category's type 18.
		assertEquals(18, goods.getIntExtra("typeId", 0));
	}

	@Test
	public void partTimeSignUpChecksTheFormThenRefusesASecondOne() {
		saveArea(5, "河北师范大学", "1号楼");
		HomeFragment2 home = Robolectric.setupActivity(HomeFragment2.class);
		home.findViewById(R.id.part_time_job).performClick();
		// Logged out, the button gives a toast instead of opening the form.
		assertEquals("请登录！", toast());
		login("13800000001", "123456");
		home.findViewById(R.id.part_time_job).performClick();
		PartTimeJobActivity job = Robolectric.buildActivity(PartTimeJobActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		job.findViewById(R.id.submit).performClick();
		// The form checks in this order: area first, then name, then phone.
		assertEquals("请选择学校及宿舍楼", toast());
		job.findViewById(R.id.school_building).performClick();
		// from=2 tells the picker which screen started it.
		assertEquals(2, shadowOf(job).peekNextStartedActivity().getIntExtra("from", 0));
		// The job screen is not stopped, so no controller is passed; school index 0, building
		// index 1.
		pickArea(job, null, 0, 1);
		assertEquals("河北师范大学\t2号楼", text(job, R.id.editText));
		// Picking here leaves the home area's saved id at 5, even though the second building was
		// chosen.
		assertEquals(5, area().getInt("AreaId", 0));
		job.findViewById(R.id.submit).performClick();
		assertEquals("请填写姓名", toast());
		((EditText) job.findViewById(R.id.editText_name)).setText("小明");
		job.findViewById(R.id.submit).performClick();
		assertEquals("请填写电话号码", toast());
		((EditText) job.findViewById(R.id.editText_phone)).setText("13800000001");
		job.findViewById(R.id.submit).performClick();
		// A successful sign-up finishes the screen; the toast is read only after that.
		idleUntil(job::isFinishing);
		assertEquals("恭喜您，报名成功", toast());
		State.SignUp u = server.state().signUps.get(0);
		// The server stores the picked school and building ids, 4 and 6, not their names.
		assertEquals(4, u.school);
		assertEquals(6, u.building);
		assertEquals("小明", u.name);

		// Stays logged in, so the same user signs up a second time.
		PartTimeJobActivity again = Robolectric.setupActivity(PartTimeJobActivity.class);
		again.findViewById(R.id.school_building).performClick();
		pickArea(again, null, 0, 0);
		((EditText) again.findViewById(R.id.editText_name)).setText("小明");
		((EditText) again.findViewById(R.id.editText_phone)).setText("13800000001");
		again.findViewById(R.id.submit).performClick();
		idleUntil(again::isFinishing);
		assertEquals("您已报名，请勿重复报名", toast());
		// The refused second request stores nothing.
		assertEquals(1, server.state().signUps.size());
	}

	static void push(String message) {
		Application app = RuntimeEnvironment.getApplication();
		// Builds the broadcast that JPush's message action uses, carrying the text as its message
		// extra.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		// The category names the app's own package.
		push.addCategory(app.getPackageName());
		push.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		app.sendBroadcast(push);
		// Runs the receiver before returning, so the message is stored before the next screen
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushedMessagesAreListedNewestFirst() {
		login("13800000001", "123456");
		push("您的订单已送达");
		push("今晚夜猫店八折");
		MessageCenterActivity center = Robolectric.setupActivity(MessageCenterActivity.class);
		assertEquals("消息中心", text(center, R.id.textView_title_bar_title));
		ListView list = center.findViewById(R.id.news_list);
		// Both pushes are listed, the later one first.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("今晚夜猫店八折", text(list.getAdapter().getView(0, null, list), R.id.hhh));
		assertEquals("您的订单已送达", text(list.getAdapter().getView(1, null, list), R.id.hhh));
	}

	@Test
	public void messagesAreKeptPerUser() {
		login("13800000001", "123456");
		push("给小明的消息");
		// Clears the logged-in user so the next login starts a new session.
		com.norralio.common.Commons.userModel = null;
		login("13800000002", "654321");
		ListView list = Robolectric.setupActivity(MessageCenterActivity.class).findViewById(R.id.news_list);
		// The first user's message is not shown to the second user.
		assertEquals(0, list.getAdapter().getCount());
	}
}
