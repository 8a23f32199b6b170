/*
 * Hosts four tabs on an ActivityGroup's TabHost, highlights the selected one, shows a cart count
 * badge on the second tab and asks for two back presses to quit. The badge count comes from
 * LoadingCorner, run from onResume when a user is logged in or from callBack: a thread requests
 * the cart, stores the response in result and posts OK, and the handler parses it and passes the
 * list size to show. corner and show are static, so show needs no instance but uses whichever
 * indicator view initview stored last.
 */
package com.norralio.view.activity.base;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.control.UserControl;
import com.norralio.flycard.R;
import com.norralio.model.CartModel;
import com.norralio.utils.LoginUtil;
import com.norralio.view.fragment.CartFragment;
import com.norralio.view.fragment.CartFragment2;
import com.norralio.view.fragment.HomeFragment2;
import com.norralio.view.fragment.MyFragment;
import com.norralio.view.myview.BadgeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity2 extends ActivityGroup{
	private TabHost tabHost;
	private View tab1,tab2,tab3,tab4;
	/**
	 * Indicator layouts in tab order; initview inflates one per tab.
	 */
	private int[] ids={R.layout.buttom_button,R.layout.buttom_button1,R.layout.buttom_button2,R.layout.buttom_button3};
	/**
	 * This array is filled with the nulls of tab1 to tab4 at construction; initview later stores the
	 * inflated views in the array itself, not in those fields.
	 */
	private View[] views={tab1,tab2,tab3,tab4};
	/**
	 * Static flag set on the first back press and cleared by a timer task 2000 ms later.
	 */
	private static Boolean isQuit=false;
	private BadgeView badge;
	/**
	 * Badge text view taken from the second tab's indicator; it is static so the static show can
	 * reach it.
	 */
	private static TextView corner;
	Timer timer=new Timer();
	 private GsonBuilder builder;
	 private Gson gson;
	 private static List<CartModel.Goods> goods ;
	 private String result;
	 private static final int OK=111;
	 private static final int NOTOK=114;
	 private int index;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice);
		Intent intent=getIntent();
		index = intent.getIntExtra("index", 0);
		tabHost=(TabHost) findViewById(R.id.tabhost1);
		tabHost.setup(this.getLocalActivityManager());
		initview();
		builder=new GsonBuilder();
		gson=builder.create();
		LoginUtil loginUtil=new LoginUtil();
		 if (!loginUtil.getUserName().equals("")&&!loginUtil.getPassword().equals("")) {
			UserControl userControl=new UserControl();
			userControl.login(MainActivity2.this, MainActivity2.this, loginUtil.getUserName(), loginUtil.getPassword());
		}
		
	}
	/**
	 * Only OK is handled; NOTOK falls to default, so a failed request leaves the badge as it was.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OK:
				jiexi(result);
				break;
			default:
				break;
			}
			
		};
	};
	/**
	 * The badge shows the number of cart entries, e.g. three goods show "3".
	 */
	protected void jiexi(String result) {
		CartModel cartModel=gson.fromJson(result, CartModel.class);
		goods = cartModel.getData();
		show(goods.size());
		
	}
	/**
	 * A count of 0 or less hides the badge instead of showing "0".
	 */
	public static void show(int count){
		if (count>0) {
			corner.setVisibility(View.VISIBLE);
			corner.setText(count+"");
		} else {
			corner.setVisibility(View.GONE);
		}
	}
	
	private void initview() {
		for (int i = 0; i < views.length; i++) {
			views[i]=LayoutInflater.from(this).inflate(ids[i], null);
		}	
		// The badge lives in the indicator of "tab2", whose content is CartFragment.
		corner=(TextView) views[1].findViewById(R.id.corner);
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(views[0]).setContent(new Intent(this,HomeFragment2.class)));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(views[1]).setContent(new Intent(this,CartFragment.class)));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(views[2]).setContent(new Intent(this,CartFragment2.class)));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator(views[3]).setContent(new Intent(this,MyFragment.class)));
		// The current tab is set before the listener is attached, so the explicit updateTabs call
		// paints the first highlight.
		tabHost.setCurrentTab(index);
		updateTabs(tabHost);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {		
			@Override
			public void onTabChanged(String tabId) {
				updateTabs(tabHost);			
			}
		});
		
	}
	/**
	 * Reads the tabHost field, not its parameter; the selected tab gets blue text and the "_1x"
	 * icon, every other tab grey text and the "_2x" icon.
	 */
	private void updateTabs(TabHost tabHost2) {
		int[] ids={R.id.buttom_text,R.id.buttom_text1,R.id.buttom_text2,R.id.buttom_text3};
		int[] pic={R.id.buttom_image,R.id.buttom_image1,R.id.buttom_image2,R.id.buttom_image3};
		int[] picid= {R.drawable.s_tab1_2x,R.drawable.s_tab2_2x,R.drawable.s_tab4_2x,R.drawable.s_tab5_2x};
		int[] picidcheck={R.drawable.s_tab1_1x,R.drawable.s_tab2_1x,R.drawable.s_tab4_1x,R.drawable.s_tab5_1x};
		for (int i = 0; i < views.length; i++) {		
			View view=tabHost.getTabWidget().getChildAt(i);
			TextView tabText=(TextView) view.findViewById(ids[i]);
			ImageView tabIcon=(ImageView) view.findViewById(pic[i]);
			if (tabHost.getCurrentTab()==i) {
				tabText.setTextColor(Color.parseColor("#00a5fe"));
				tabIcon.setImageResource(picidcheck[i]);
			}
			else
			{
				tabText.setTextColor(Color.parseColor("#ADADAD"));
				tabIcon.setImageResource(picid[i]);
			}
		}		
	}
	/**
	 * The first back press shows a toast and starts a 2000 ms window; a second press inside it
	 * finishes and calls System.exit(0). Every key returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (!isQuit) {
				isQuit=true;
				Toast.makeText(getBaseContext(), "再按一次返回按钮退出程序", Toast.LENGTH_SHORT).show();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		
		return false;
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The thread reads the user id from Commons.userModel, so the request starts only when it
		// is set.
		if (Commons.userModel!=null) {
			LoadingCorner();
		}

	}

	private void LoadingCorner() {
		new Thread(){
			public void run() {
				super.run();
				List<NameValuePair> nvps=new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("UserId", String.valueOf(Commons.userModel.getId())));					
					try {
						result=HttpRequest.httprequest(Commons.URL_CART, nvps);
					} catch (Exception e1) {
						e1.printStackTrace();
						// Setting null makes the parse below fail instead of reusing the previous
						// response.
						result=null;
					}
					try {
						JSONObject jsonObject=new JSONObject(result);
						String code=jsonObject.getString("code");
						if (code.equals("200")) {
							handler.sendEmptyMessage(OK);
							}
						else{
							handler.sendEmptyMessage(NOTOK);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}				
			}
		}.start();
		
	}
	/**
	 * 回调
	 */
	public void callBack() {
		// Starts a new cart count request, like onResume but without the logged-in check.
		LoadingCorner();			
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer drops any pending reset task and ends the timer's thread.
		timer.cancel();
	}
}
