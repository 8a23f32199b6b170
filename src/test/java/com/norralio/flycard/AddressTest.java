/*
 * Drives the address screens end to end under Robolectric against the stub backend. The screens
 * covered are the list, the edit screen it opens for adding or changing, the cascading area
 * dialog, and the checkout screen that asks the list to pick an address and return it. Each test
 * logs in first, then builds each next activity from the intent the previous screen started, and
 * pumps the main looper with idleUntil until the stub's answer reaches the views. The helpers
 * write addresses straight into the stub's state, lay out the list so its rows exist, click rows,
 * and find the open area dialog. The assertions expect the seed to give user 1 one default
 * address, for 小明 in building 5 (1号楼).
 */
package com.norralio.flycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.norralio.control.AreaControl;
import com.norralio.dialog.AreaDialog;
import com.norralio.view.activity.address.AddressEditActivity;
import com.norralio.view.activity.address.AddressListActivity;
import com.norralio.view.activity.base.BuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.State;

public class AddressTest extends AppTest {

	/** An address of user 1 at school 4, as AddressInsertServlet would have stored it. */
	private State.Address address(String name, int building) {
		State.Address a = new State.Address();
		// Taking the id from nextId keeps it apart from the seeded addresses' ids.
		a.id = server.state().nextId();
		// User 1 is the account the tests log in as with 13800000001, so the list loads this row.
		a.userId = 1;
		a.province = 1;
		a.city = 2;
		a.district = 3;
		a.school = 4;
		a.buildid = building;
		a.provinceName = "河北省";
		a.cityName = "石家庄市";
		a.districtName = "裕华区";
		a.schoolName = "河北师范大学";
		// The building's name comes from the stub's own area table, so the displayed text matches
		// the building id passed in.
		a.buildingName = server.state().area(building).areaName;
		a.detail = "101室";
		a.consignee = name;
		a.phoneNumber = "13900000000";
		// isDefault is left unset, so an added address is never the default. Because it goes
		// straight into the stub's list, a screen only shows it after its next load.
		server.state().addresses.add(a);
		return a;
	}

	private static List<View> rows(Activity a) {
		ListView lv = a.findViewById(R.id.listView_list);
		// A ListView creates no row views until it is measured and laid out. A fixed 1080x1920
		// pass makes the visible rows exist, so only rows that fit on that screen are returned.
		lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 1080, 1920);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) rows.add(lv.getChildAt(i));
		return rows;
	}

	private static void click(Activity a, View row) {
		ListView lv = a.findViewById(R.id.listView_list);
		// The child index stands in for the adapter position, which holds because the freshly
		// laid-out list is scrolled to its top.
		lv.performItemClick(row, lv.indexOfChild(row), 0);
	}

	private static Dialog areaDialog() {
		// Returns null when no AreaDialog is open, so a caller that expects one fails as soon as
		// it uses the result.
		for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof AreaDialog) return shown;
		return null;
	}

	private static Intent next() {
		// Each call consumes one queued intent from the application's shadow. The next call
		// returns the intent after it.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void listShowsTheAddressesWithTheFiveAreasAndDefaultAndReloadsOnReturn() {
		login("13800000001", "123456");
		ActivityController<AddressListActivity> ctl = Robolectric.buildActivity(AddressListActivity.class).setup();
		AddressListActivity list = ctl.get();
		// The list loads asynchronously, so its rows are empty until the stub answers.
		idleUntil(() -> rows(list).size() == 1);
		View row = rows(list).get(0);
		assertEquals("小明", text(row, R.id.textView_name));
		assertEquals("13800000001", text(row, R.id.textView_phone));
		// The row joins province, city, district, school, building and detail with tabs.
		assertEquals("河北省\t石家庄市\t裕华区\t河北师范大学\t1号楼\t305室", text(row, R.id.textView_address));
		assertEquals(View.VISIBLE, row.findViewById(R.id.textView_default).getVisibility());
		// The list is stopped while the new address is written, then brought back, so the second
		// row can only appear if the list reloads on return.
		ctl.pause().stop();
		address("小红", 6);
		ctl.restart().start().resume();
		idleUntil(() -> rows(list).size() == 2);
		assertEquals("小红", text(rows(list).get(1), R.id.textView_name));
		// The added row's default marker is INVISIBLE because the helper never sets isDefault.
		assertEquals(View.INVISIBLE, rows(list).get(1).findViewById(R.id.textView_default).getVisibility());
	}

	@Test
	public void theOneArgumentDialogFillsItsListsAndTheWholeAreaListFillsTheFirst() {
		Activity host = Robolectric.setupActivity(Activity.class);
		// The one-argument dialog starts loading its own cascade. The building spinner reaching 3
		// entries means every level has loaded, and 3 is the building count the seed gives school
		// 4.
		AreaDialog dialog = new AreaDialog(host);
		dialog.show();
		Spinner first = dialog.findViewById(R.id.spinner_province_area_dialog);
		Spinner building = dialog.findViewById(R.id.spinner_sushe_area_dialog);
		idleUntil(() -> building.getAdapter() != null && building.getAdapter().getCount() == 3);
		// Handing the dialog the whole area list through AreaControl refills the first spinner, so
		// its count becomes the stub's full area count.
		new AreaControl().requestAll(host, dialog);
		idleUntil(() -> first.getAdapter().getCount() == server.state().areas.size());
		assertEquals("河北省", first.getSelectedItem());
	}

	@Test
	public void addPicksTheAreaLevelByLevelChecksTheFormAndSavesTheOnlyDefault() {
		login("13800000001", "123456");
		ActivityController<AddressListActivity> ctl = Robolectric.buildActivity(AddressListActivity.class).setup();
		AddressListActivity list = ctl.get();
		idleUntil(() -> rows(list).size() == 1);
		list.findViewById(R.id.button_add).performClick();
		// Stopping the list here lets the later restart show whether it reloads after an add.
		ctl.pause().stop();
		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, next()).setup().get();
		assertEquals("添加收货地址", text(edit.getWindow().getDecorView(), R.id.textView_title_bar_title));
		edit.findViewById(R.id.textView_save).performClick();
		// With nothing filled in, the area is the first thing checked.
		assertEquals("请选择区域！", toast());

		edit.findViewById(R.id.layout_area).performClick();
		Dialog dialog = areaDialog();
		// OK is pressed while the spinners are still empty. The dialog must stay open rather than
		// return an empty area.
		dialog.findViewById(R.id.button_ok_area_dialog).performClick(); // before the lists have loaded
		assertTrue(dialog.isShowing());
		Spinner school = dialog.findViewById(R.id.spinner_school_area_dialog);
		Spinner building = dialog.findViewById(R.id.spinner_sushe_area_dialog);
		// Once the last level is filled, every spinner holds its first entry, as the next four
		// asserts check.
		idleUntil(() -> building.getAdapter() != null && building.getAdapter().getCount() == 3);
		assertEquals("河北省", ((Spinner) dialog.findViewById(R.id.spinner_province_area_dialog)).getSelectedItem());
		assertEquals("石家庄市", ((Spinner) dialog.findViewById(R.id.spinner_city_area_dialog)).getSelectedItem());
		assertEquals("裕华区", ((Spinner) dialog.findViewById(R.id.spinner_region_area_dialog)).getSelectedItem());
		assertEquals("河北师范大学", school.getSelectedItem());
		// Choosing the second school reloads the building spinner with that school's single
		// building. Switching back restores the three buildings.
		school.setSelection(1);
		idleUntil(() -> building.getAdapter().getCount() == 1);
		assertEquals("学1楼", building.getSelectedItem());
		school.setSelection(0);
		idleUntil(() -> building.getAdapter().getCount() == 3);
		// Index 1 is 2号楼, which is stored as buildid 6 once saved.
		building.setSelection(1);
		dialog.findViewById(R.id.button_ok_area_dialog).performClick();
		assertEquals("河北省\t石家庄市\t裕华区\t河北师范大学\t2号楼", text(edit.getWindow().getDecorView(), R.id.textView_area_content));

		// The later checks run in order: detail, then name, then phone. Each save shows the first
		// missing field.
		edit.findViewById(R.id.textView_save).performClick();
		assertEquals("请填写地址信息！", toast());
		type(edit, R.id.editText_info_content, "202室");
		edit.findViewById(R.id.textView_save).performClick();
		assertEquals("请填写姓名！", toast());
		type(edit, R.id.editText_name_content, "小红");
		edit.findViewById(R.id.textView_save).performClick();
		assertEquals("请填写手机号码！", toast());
		type(edit, R.id.editText_phone_content, "13900000000");
		((CheckBox) edit.findViewById(R.id.checkBox_default)).setChecked(true);
		edit.findViewById(R.id.textView_save).performClick();
		// The screen finishes only after the stub accepts the save, so waiting on isFinishing
		// waits for the request.
		idleUntil(edit::isFinishing);
		assertEquals("添加成功！", toast());

		// The new address follows the seeded one at index 1. Saving it as default clears the
		// seeded address's flag, so only one default remains.
		State.Address added = server.state().addresses.get(1);
		assertEquals(4, added.school);
		assertEquals(6, added.buildid);
		assertEquals("202室", added.detail);
		assertEquals(1, added.isDefault);
		assertEquals(0, server.state().addresses.get(0).isDefault);
		ctl.restart().start().resume();
		idleUntil(() -> rows(list).size() == 2);
		assertEquals("小红", text(rows(list).get(1), R.id.textView_name));
	}

	@Test
	public void editOpensFilledInAndSavesChangesOrDeletes() {
		login("13800000001", "123456");
		State.Address seeded = server.state().addresses.get(0);
		AddressListActivity list = Robolectric.setupActivity(AddressListActivity.class);
		idleUntil(() -> rows(list).size() == 1);
		click(list, rows(list).get(0));
		Intent editIntent = next();
		// Opening from a row sets type 2, which puts the edit screen into its edit mode.
		assertEquals(2, editIntent.getIntExtra("type", 0));
		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, editIntent).setup().get();
		View d = edit.getWindow().getDecorView();
		assertEquals("编辑收货地址", text(d, R.id.textView_title_bar_title));
		// The area line leaves out the detail, which sits in its own field, unlike the list row.
		assertEquals("河北省\t石家庄市\t裕华区\t河北师范大学\t1号楼", text(d, R.id.textView_area_content));
		assertEquals("305室", text(d, R.id.editText_info_content));
		assertEquals("小明", text(d, R.id.editText_name_content));
		assertEquals("13800000001", text(d, R.id.editText_phone_content));
		assertTrue(((CheckBox) edit.findViewById(R.id.checkBox_default)).isChecked());
		type(edit, R.id.editText_name_content, "王小明");
		edit.findViewById(R.id.textView_save).performClick();
		idleUntil(edit::isFinishing);
		assertEquals("修改成功！", toast());
		// The stub changes the stored object itself, so the reference taken before the edit shows
		// the new name. Area and default flag keep their values because the dialog was never
		// opened.
		assertEquals("王小明", seeded.consignee);
		assertEquals(4, seeded.school);
		assertEquals(5, seeded.buildid);
		assertEquals(1, seeded.isDefault);

		// The same intent opens a second edit screen, whose delete empties the stub's address
		// list.
		AddressEditActivity again = Robolectric.buildActivity(AddressEditActivity.class, editIntent).setup().get();
		again.findViewById(R.id.textView_delete).performClick();
		idleUntil(again::isFinishing);
		assertEquals("删除成功！", toast());
		assertTrue(server.state().addresses.isEmpty());
	}

	@Test
	public void savingAnAddressTheServerNoLongerHasShowsItsMemoAndStays() {
		login("13800000001", "123456");
		AddressListActivity list = Robolectric.setupActivity(AddressListActivity.class);
		idleUntil(() -> rows(list).size() == 1);
		click(list, rows(list).get(0));
		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, next()).setup().get();
		// The addresses are cleared after the edit screen has loaded them. Save and delete then
		// send an id the stub no longer has.
		server.state().addresses.clear();
		edit.findViewById(R.id.textView_save).performClick();
		idleUntil(() -> "地址不存在".equals(toast()));
		assertFalse(edit.isFinishing());
		edit.findViewById(R.id.textView_delete).performClick();
		// The toast count tells the second "地址不存在" apart from the first, which has the same text.
		idleUntil(() -> "地址不存在".equals(toast()) && ShadowToast.shownToastCount() == 2);
		assertFalse(edit.isFinishing());
	}

	@Test
	public void choosingAtCheckoutReturnsAnAddressInTheSavedBuildingAndRefusesAnother() {
		login("13800000001", "123456");
		// The building saved under "Area"/"AreaId" is the one checkout delivers to. An address in
		// building 6 is refused and one in building 5 is accepted.
		RuntimeEnvironment.getApplication().getSharedPreferences("Area", Context.MODE_PRIVATE).edit().putInt("AreaId", 5).commit();
		address("小刚", 6);
		// The list rows end up as seeded 小明, then 小刚 in building 6, then 小红 in building 5.
		State.Address chosen = address("小红", 5);
		// Builds a direct purchase of one checked item: id 0, so no cart row, from shop type 20.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("typeId", 20).putExtra("json",
				"{\"data\":[{\"id\":0,\"goodId\":2,\"name\":\"乐事薯片\",\"pic\":\"goods/g2.png\",\"price\":\"5.00\",\"counts\":1,\"specId\":0,\"checked\":true}]}");
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, in).setup().get();
		// Checkout starts on the default address, and its arrival shows the page has loaded.
		idleUntil(() -> "小明".equals(text(buy.getWindow().getDecorView(), R.id.textView_name)));
		buy.findViewById(R.id.button_update).performClick();
		Intent pick = shadowOf(buy).getNextStartedActivityForResult().intent;
		// The selected flag puts the list into picking mode, where a row click returns an address
		// instead of opening the edit screen.
		assertTrue(pick.getBooleanExtra("selected", false));
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
		idleUntil(() -> rows(list).size() == 3);
		click(list, rows(list).get(1));
		assertEquals("超出配送范围", toast());
		assertFalse(list.isFinishing());
		click(list, rows(list).get(2));
		assertTrue(list.isFinishing());
		// Result code 1 carries the chosen address back.
		assertEquals(1, shadowOf(list).getResultCode());
		// The two activities come from separate controllers, so the list's result is handed to
		// checkout by hand.
		shadowOf(buy).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("小红", text(buy.getWindow().getDecorView(), R.id.textView_name));
		assertEquals("河北省\t石家庄市\t裕华区\t河北师范大学\t1号楼\t101室", text(buy.getWindow().getDecorView(), R.id.textView_address));
		buy.findViewById(R.id.textView_buy).performClick();
		idleUntil(buy::isFinishing);
		// The order uses the returned address, not the default one.
		assertEquals(chosen.id, server.state().bills.get(0).addressId);
	}
}
