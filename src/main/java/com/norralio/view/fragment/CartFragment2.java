/*
 * Hosts three order pages in a ViewPager, with three header tabs and a sliding cursor image that
 * marks the current page. onCreate must measure the cursor offset before building the pager,
 * because the page-change listener copies offset and bmpW when it is constructed. The activity
 * also routes network results and refresh requests to the right page: a sign of 1, 2 or 3 selects
 * fragment1, fragment3 or fragment4, which sit at pager indexes 0, 1 and 2. A title-bar popup lets
 * the user pick a cart name. A two-press back key exits the app.
 */
package com.norralio.view.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norralio.common.MyFrageStatePagerAdapter;
import com.norralio.flycard.R;
import com.norralio.model.OrderListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CartFragment2 extends FragmentActivity implements View.OnClickListener,
		 CartFragment1.OnArticleSelectedListener{
	/**
	 * Static, so the pending back-key state is shared by every instance of this activity; the
	 * timer task clears it.
	 */
	private static Boolean isQuit = false;
	private TextView textView_title_bar_title;
	private PopupWindow popupWindow;
	private ListView lv_group;
	private List<String> groups;
	private View view;
	private ImageView cursor;
	/**
	 * Left margin, in pixels, that centres the cursor bitmap within one third of the screen width;
	 * InitImageView sets it.
	 */
	private int offset = 0;
	/**
	 * Pager index that the cursor is currently drawn at; onPageSelected uses it as the animation's
	 * start point.
	 */
	private int currIndex = 0;
	private int bmpW;
	private ViewPager viewPager;
	private TextView wait_for_goods,wait_for_pay,history_order;
	List<Fragment> fragmentList;
	private FragmentManager fm;
	private Fragment fragment1;
	private Fragment fragment3;
	private Fragment fragment4;
	/**
	 * Runs the task that clears isQuit two seconds after the first back press.
	 */
	Timer timer = new Timer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cart2);
		fm=getSupportFragmentManager();
		// Must run before initView, since MyOnPageChangeListener reads offset and bmpW in its
		// field initialisers.
		InitImageView();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending reset of isQuit goes with the timer, so it is cleared here.
		timer.cancel();
		isQuit = false;
	}

	private void initView() {
		textView_title_bar_title = (TextView) this
				.findViewById(R.id.textView_title_bar_title);
		 wait_for_goods = (TextView)this.findViewById(R.id.wait_for_goods);
		 // Tab-to-page mapping: wait_for_pay opens page 0, wait_for_goods page 1, and
		 // history_order page 2.
		 wait_for_goods.setOnClickListener(new MyOnClickListener(1));
		wait_for_pay=(TextView)this.findViewById(R.id.wait_for_pay);
		wait_for_pay.setOnClickListener(new MyOnClickListener(0));
		history_order= (TextView)this.findViewById(R.id.history_order);
		history_order.setOnClickListener(new MyOnClickListener(2));
		viewPager=(ViewPager)findViewById(R.id.viewpager);
		fragmentList=new ArrayList<Fragment>();
		fragment1 =new CartFragment1();
		fragment3 =new CartFragment3();
		fragment4 =new CartFragment4();
		// The list order fixes the pager indexes: fragment1 is 0, fragment3 is 1 and fragment4 is
		// 2.
		fragmentList.add(fragment1);
		fragmentList.add(fragment3);
		fragmentList.add(fragment4);
		MyFrageStatePagerAdapter adapter=new MyFrageStatePagerAdapter(fm, fragmentList);
		viewPager.setAdapter(adapter);// 设置数据适配器
		viewPager.setCurrentItem(0);// 设置显示第一个Fragment
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());//设置ViewPager滑动监听器

	}

	/**
	 * 初始化滑动条
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tab_winter_a).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, a screen 1080 px wide and a bitmap 120 px wide give (360 - 120) / 2 = 120.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化下拉框 并且显示
	 */
	private void showWindow(View parent) {
		// The popup and its list are built only on the first call and are then reused.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(
					R.layout.activity_custom_popwindow_group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			groups = new ArrayList<String>();
			groups.add(getString(R.string.supperCart));
			groups.add(getString(R.string.lunchCart));
			groups.add(getString(R.string.dinnerCart));
			groups.add(getString(R.string.breakfastCart));
			GroupAdapter groupAdapter = new GroupAdapter(this, groups);
			lv_group.setAdapter(groupAdapter);
			popupWindow = new PopupWindow(view, 400, 450);
		}

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The x offset is measured from the anchor's left edge; with a 1080 px display and a 400
		// px popup it is 540 - 200 = 340.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- popupWindow.getWidth() / 2;
		Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:"
				+ windowManager.getDefaultDisplay().getWidth() / 2);
		Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth()
				/ 2);
		Log.i("coder", "xPos:" + xPos);
		popupWindow.showAsDropDown(parent, xPos, 0);

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Choosing a row copies that cart name into the title and closes the popup.
				textView_title_bar_title.setText(groups.get(position));
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_bar_title:
			showWindow(v);
			break;

		default:
			break;
		}
	}
	/**
	 * Forwards a loaded order list to the page chosen by sign; any other sign value is ignored.
	 */
	public void dataCallBack(OrderListModel model, int dataState,int sign) {
		if (sign == 1) {
			((CartFragment1) fragment1).dataCallBack(model, dataState);
		}else if(sign == 2){
			((CartFragment3) fragment3).dataCallBack(model, dataState);
		}else if(sign == 3){
			((CartFragment4) fragment4).dataCallBack(model, dataState);
		}
	}
	/**
	 * sign chooses the page whose order billId changed state, as in dataCallBack.
	 */
	public  void reflash(int sign,int billId){
		if (sign == 1) {
			((CartFragment1) fragment1).reflash(sign, billId);
		}else if(sign == 2){
			((CartFragment3) fragment3).reflash(sign, billId);
		}else if(sign == 3){
			((CartFragment4) fragment4).reflash(sign, billId);
		}
	}
	@Override
	public void onArticleSelected(int position) {
		viewPager.setCurrentItem(position);
	}
	/**
	 * Asks the chosen page to end its refresh animation.
	 */
	public void reflashed(int sign) {
		if (sign == 1) {
			((CartFragment1) fragment1).CallBack();
		}else if(sign == 2){
			((CartFragment3) fragment3).CallBack();
		}else if(sign == 3){
			((CartFragment4) fragment4).CallBack();
		}
		
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between neighbouring tab slots, equal to one third of the screen; with offset
		 * 120 and bmpW 120 it is 360, so two is 720.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			// Each animation runs from the slot at currIndex to the slot of the new position, and
			// fillAfter keeps the cursor at the end point.
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			}
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	public class MyOnClickListener implements View.OnClickListener{
		private int index = 0;
		public MyOnClickListener(int position) {
			index= position;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);

		}

	}
@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//判断按键的keycode，其中keycode==4为返回键
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
		      if(isQuit == false)
			{
				// The first back press only arms the flag; a second press within 2000 ms finishes
				// the activity and ends the process.
				isQuit = true;
			TimerTask task = new TimerTask()
			{
				public void run()
				{
					isQuit = false;
				}
			};
			timer.schedule(task,2000);
			}else {
			finish();
			System.exit(0);
			}
		}
		// Returns false for every key, including the back key.
		return false;
	}

}
