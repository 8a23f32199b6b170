/*
 * Hosts the app's four bottom tabs in a FragmentActivity. onCreate registers this activity with
 * ActivityContrl, builds the tab models, selects the tab given by the "index" extra (0 by
 * default), and logs in again when saved credentials exist. changeTab lets other code switch tabs
 * by position.
 */
package com.norralio.view.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norralio.control.UserControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.utils.LoginUtil;
import com.norralio.view.fragment.CartFragment2;
import com.norralio.view.fragment.HomeFragment2;
import com.norralio.view.fragment.MyFragment;
import com.ellefen.view.BottomMenuView;
import com.ellefen.view.model.BottomMenuModel;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity{
	private BottomMenuView bMenu;
	public static int RESULT_BARCODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityContrl.add(this);
		Intent intent = getIntent();
		int index = intent.getIntExtra("index", 0);
		createTabs(index);
		LoginUtil loginUtil=new LoginUtil();
		 // Logs in only when both the saved user name and password are non-empty; no listener is
		 // passed.
		 if (!loginUtil.getUserName().equals("")&&!loginUtil.getPassword().equals("")) {
			UserControl userControl=new UserControl();
			userControl.login(MainActivity.this, null, loginUtil.getUserName(), loginUtil.getPassword());
		}
		
	}

	private void createTabs(int index) {
		bMenu = (BottomMenuView) findViewById(R.id.bottom_menu_view);
		ArrayList<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
		// The tab text size comes from a string resource, which therefore has to hold a plain
		// integer.
		int textSize = Integer.parseInt(MainActivity.this.getString(R.string.tab_text_size));
		BottomMenuModel homeTab = new BottomMenuModel(
				MainActivity.this.getString(R.string.tab_text0),
				R.drawable.s_tab1, 0, 0, textSize, HomeFragment2.class.getName());
		BottomMenuModel sortTab = new BottomMenuModel(
				MainActivity.this.getString(R.string.tab_text1),
				R.drawable.s_tab2, 0, 0, textSize, SupermarketsActivity.class.getName());
		BottomMenuModel orderTab = new BottomMenuModel(
				MainActivity.this.getString(R.string.tab_text3),
				R.drawable.s_tab4, 0, 0, textSize, CartFragment2.class.getName());	
		BottomMenuModel myTab = new BottomMenuModel(
				MainActivity.this.getString(R.string.tab_text4),
				R.drawable.s_tab5, 0, 0, textSize, MyFragment.class.getName());
		// The order of these adds fixes the tab positions: 0 home, 1 SupermarketsActivity, 2 cart,
		// 3 my page, which both index and changeTab refer to.
		list.add(homeTab);
		list.add(sortTab);
		list.add(orderTab);
		list.add(myTab);
		int defaultColor = getResources().getColor(R.color.tab_item_text_default);
		int selectedcolor = getResources().getColor(R.color.tab_item_text_selected);
		// Tab content is placed in framelayout_content, and the tab at index is selected from the
		// start.
		bMenu.init(MainActivity.this, list, R.id.framelayout_content, index,
				defaultColor, selectedcolor);
		bMenu.setOnTabChangeListener(new BottomMenuView.OnTabChangeListener() {
			@Override
			public void onChange(int index) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	/**
	 * Selects a tab by its position in the list built in createTabs, e.g. 2 for the cart.
	 */
	public void changeTab(int i){
		bMenu.select(i);
	}

}
