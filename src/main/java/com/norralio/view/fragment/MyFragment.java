/*
 * Profile screen: onResume redraws the avatar, level badge and nickname from Commons.userModel
 * each time the screen shows, or an unlogged placeholder when it is null. Taps on the menu items
 * open the settings, part-time, money and address screens only when a user model exists, otherwise
 * a toast is shown; the avatar opens login only when there is none, and tipImageView_3 always
 * opens its screen. A back press arms a two-second window in which a second press ends the
 * process.
 */
package com.norralio.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.view.activity.address.AddressListActivity;
import com.norralio.view.activity.login.LoginActivity;
import com.norralio.view.activity.mycenter.ApplicationActivity;
import com.norralio.view.activity.pay.MyMoneyActivity;
import com.norralio.view.activity.mycenter.PartTimeJobActivity;
import com.norralio.view.activity.mycenter.SettingsActivity;
import com.ellefen.http.ImageLoadUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MyFragment extends Activity implements View.OnClickListener {
	
	private RelativeLayout	relat;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my);
		relat=(RelativeLayout)findViewById(R.id.relat);
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Redrawing here rather than in onCreate lets the header change after returning from the
		// login screen opened by the avatar tap.
		if(Commons.userModel!=null){
			AQuery aq = new AQuery(relat);//此view为整个Activity对应的view
			ImageLoadUtil.load(aq, R.id.imageView_user_icon, Commons.URL_BASE_IMAGE + Commons.userModel.getPic(), R.drawable.personal_icon_default_avatar);
			// The badge reads "V" plus the user type, e.g. type 2 shows "V2".
			aq.id(R.id.textView_user_v).text("V"+Commons.userModel.getUserType()).visibility(View.VISIBLE);
		    // A null or empty nickname is replaced by a fixed placeholder text.
		    String username = (Commons.userModel.getNickName() == null || Commons.userModel.getNickName().equals("")) ? "未设置用户昵称" : Commons.userModel.getNickName();
		    aq.id(R.id.textView_user_name).text(username).visibility(View.VISIBLE);
		}else{
			AQuery aq = new AQuery(relat);//此view为整个Activity对应的view
			aq.id(R.id.imageView_user_icon).image(R.drawable.personal_avatar_unlogin_pressed);
			aq.id(R.id.textView_user_v).visibility(View.GONE);
			// The name is made INVISIBLE, keeping its space, while the badge is GONE and frees its
			// space.
			aq.id(R.id.textView_user_name).visibility(View.INVISIBLE);
		}
		
	}

	private void initView() {
		findViewById(R.id.imageView_title_bar_menu).setOnClickListener(this);
		findViewById(R.id.imageView_user_icon).setOnClickListener(this);
		findViewById(R.id.tipImageView_1).setOnClickListener(this);
		findViewById(R.id.tipImageView_3).setOnClickListener(this);
		findViewById(R.id.tipImageView_4).setOnClickListener(this);
		findViewById(R.id.tipImageView_5).setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())  // 设置各键功能
		{
		// 设置
			case R.id.imageView_title_bar_menu:
			if(Commons.userModel!=null){
				Intent intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(this, "请登录！", Toast.LENGTH_SHORT).show();
			}
				
			break;
		// 头像
			case R.id.imageView_user_icon:
			// With a user model present, tapping the avatar does nothing.
			if(Commons.userModel == null)
			{
				Intent intent_login = new Intent(this, LoginActivity.class);
				startActivity(intent_login);
			}
			break;
			case R.id.tipImageView_1:
			if(Commons.userModel!=null){
				Intent intent = new Intent(this, PartTimeJobActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(this, "请登录！", Toast.LENGTH_SHORT).show();
			}
			break;
			case R.id.tipImageView_3:
				Intent intent_application = new Intent(this, ApplicationActivity.class);
				startActivity(intent_application);
				break;
			case R.id.tipImageView_4:
			if(Commons.userModel!=null){
				Intent intent_money = new Intent(this, MyMoneyActivity.class);
				startActivity(intent_money);		
			}else{
				Toast.makeText(this, "请登录！", Toast.LENGTH_SHORT).show();
			}
			break;
		// 收货地址
			case R.id.tipImageView_5:
			if(Commons.userModel!=null){
				Intent intent_adress = new Intent(this, AddressListActivity.class);
				startActivity(intent_adress);
			}else{
				Toast.makeText(this, "请登录！", Toast.LENGTH_SHORT).show();
			}	
			break;
			default:  
				break;
		}
	}
	/**
	 * Static flag shared by all instances; onDestroy resets it so a new screen starts from the
	 * first press.
	 */
	private static Boolean isQuit = false;
	Timer timer = new Timer();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press arms isQuit for 2000ms; a second press inside it finishes and exits
		// the process, and super is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isQuit) {
				isQuit = true;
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
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling drops any pending reset task, so the flag is cleared by hand on the next
		// line.
		timer.cancel();
		isQuit = false;
	}
}
