/*
 * Shows the user settings screen: a white title bar, four entries and a quit button, all handled
 * in one onClick switch. The entries open the profile screen, open the password-change screen,
 * clear image caches, or offer a hotline call. Quit drops the logged-in user in memory and in
 * stored login data, then closes the screen. The activity registers itself with ActivityContrl
 * when it is created.
 */
package com.norralio.view.activity.mycenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.BitmapAjaxCallback;
import com.norralio.common.Commons;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.utils.LoginUtil;
import com.norralio.view.activity.login.UpdatePasswordActivity;
import com.ellefen.http.VolleyUtil;

public class SettingsActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ActivityContrl.add(this);
		initTitle();
	}

	private void initTitle() {
		// The title-bar back and menu icons share this listener, but onClick only handles back; a
		// click on the menu icon matches no case and does nothing.
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		((TextView) findViewById(R.id.textView_title_bar_title)).setText("用户设置");
		findViewById(R.id.imageView_title_bar_menu).setOnClickListener(this);
		findViewById(R.id.layout_title_bar).setBackgroundColor(Color.WHITE);

		findViewById(R.id.tipImageView_user_settings1).setOnClickListener(this);
		findViewById(R.id.tipImageView_user_settings2).setOnClickListener(this);
		findViewById(R.id.tipImageView_user_settings3).setOnClickListener(this);
		findViewById(R.id.tipImageView_user_settings4).setOnClickListener(this);
		findViewById(R.id.button_quit).setOnClickListener(this);

	}

	/**
	 * Hides the quit button so it can no longer be clicked.
	 */
	public void quited() {
		findViewById(R.id.button_quit).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			finish();
			break;
		case R.id.button_quit:
			// Logout clears the in-memory user first, then stores empty credentials through
			// LoginUtil, so later screens find neither a live user nor saved login data.
			Commons.userModel = null;
			new LoginUtil().noteLogin("", "");
			Toast.makeText(this, "已退出登录！", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case R.id.tipImageView_user_settings1:
			Intent intent_my_info = new Intent(this, MyInfoActivity.class);
			startActivity(intent_my_info);
			break;
		case R.id.tipImageView_user_settings2:
			Intent intent_update_password = new Intent(this,
					UpdatePasswordActivity.class);
			startActivity(intent_update_password);
			break;
		case R.id.tipImageView_user_settings3:
			// Clears both the AQuery bitmap cache and the VolleyUtil cache, so images load again
			// from the network.
			BitmapAjaxCallback.clearCache();
			VolleyUtil.clearCache();
			Toast.makeText(this, "缓存清理完成！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tipImageView_user_settings4:
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setMessage("电话：400-0123-456");
			builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL dials at once without the dialer screen; Android requires the
					// CALL_PHONE permission for it.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000123456"));
					SettingsActivity.this.startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
			break;
		}
	}
}
