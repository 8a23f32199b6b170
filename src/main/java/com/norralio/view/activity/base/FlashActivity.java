/*
 * Splash screen that checks for an app update and then moves on to YindaoActivity. onCreate
 * switches to fullscreen, and jiancha starts a background thread that fetches
 * Commons.JIANCHAGENGXIN, parses the JSON reply and posts a message to the main-thread handler. A
 * code of "200" stores the data's userApp value in newVersion and posts ZHUCEOK, which calls
 * bijiao. Any other code posts TIAO after one second. A failed request or an unparsable reply
 * posts EXCEPTION at once. bijiao shows a non-cancelable update dialog when the installed
 * versionCode is lower; otherwise it shows a toast and schedules TIAO.
 */
package com.norralio.view.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.common.UpdateUtil;
import com.norralio.flycard.R;

import org.json.JSONObject;

/**
 * 开机页面
 */
public class FlashActivity extends Activity {
	int newVersion;
	private String gengxin;
	private static final int ZHUCEOK = 112;
	private static final int ZHUCENOTOK = 1111;
	private static final int TIAO = 111;
	String description;
	private static final int EXCEPTION = 1112;
	String appPath;
	/**
	 * The handler is created with the activity on the main thread, so messages sent from the
	 * worker thread run on the UI thread, where starting activities and showing dialogs is
	 * allowed.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIAO:
				Intent intent = new Intent(FlashActivity.this,
						YindaoActivity.class);
				startActivity(intent);
				finish();
				break;
			case ZHUCEOK:
				try {
					bijiao(newVersion);
				} catch (Exception e) {
					e.printStackTrace();

				}
				break;
			case EXCEPTION:
				Intent intent1 = new Intent(FlashActivity.this,
						YindaoActivity.class);
				startActivity(intent1);
				finish();
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_activity);
		// 设为全屏模式
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		jiancha();

	}

	private void jiancha() {
		new Thread() {

			@Override
			public void run() {
				super.run();
				String response = null;
				try {
					response = HttpRequest.httprequest(
							Commons.JIANCHAGENGXIN, null);
				} catch (Exception e1) {
					e1.printStackTrace();
					handler.sendEmptyMessage(EXCEPTION);
					return;
				}

				try {

					JSONObject jsonObject = new JSONObject(response);
					String codestring = jsonObject.getString("code");
					if (codestring.equals("200")) {
						gengxin = jsonObject.getString("data");

						// "data" is read as a string and parsed again as its own JSON object.
						JSONObject jsonObjectgx = new JSONObject(gengxin);

						String userApp = jsonObjectgx.getString("userApp");
						// A non-numeric userApp makes Integer.valueOf throw, and the catch below
						// turns that into EXCEPTION. newVersion is written here before ZHUCEOK is
						// posted, so the handler reads the new value.
						newVersion = Integer.valueOf(userApp);

						handler.sendEmptyMessage(ZHUCEOK);
					} else {
						handler.sendEmptyMessageDelayed(TIAO, 1000);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// 返回内容无法解析时同样进入下一页
					handler.sendEmptyMessage(EXCEPTION);
				}

			}

		}.start();
	}

	@SuppressLint("NewApi")
	protected void bijiao(int newVersion2) {
		// 当前版本
		int currentCode = getVersionCode(getApplicationContext());
		// 比较当前版本和服务器版本
		if (currentCode < newVersion2) {
			TextView ed1 = new TextView(this);
			ed1.setText(description);
			AlertDialog.Builder ad = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT);
			ad.setTitle("版本更新");
			ad.setMessage("有新版本更新");
			ad.setPositiveButton("开始更新", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					UpdateUtil updataUtil = new UpdateUtil();
					// The APK URL is Commons.URL_BASE_IMAGE followed by "flycard.apk". This button
					// neither finishes the activity nor schedules TIAO.
					updataUtil.update(FlashActivity.this, "版本更新", Commons.URL_BASE_IMAGE+"flycard.apk");
					dialog.dismiss();
				}
			});
			ad.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(FlashActivity.this, YindaoActivity.class));
					finish();
					dialog.dismiss();
				}
			});

			// Back cannot dismiss the dialog, so one of the two buttons has to be chosen.
			ad.setCancelable(false);
			ad.show();
		} else {
			Toast.makeText(FlashActivity.this, "已是最新版本，无需升级", Toast.LENGTH_LONG).show();
			handler.sendEmptyMessageDelayed(TIAO, 1000);
		}
	}

	/**
	 * 获取当前程序的版本号
	 */
	public static int getVersionCode(Context context) {
		// Stays 0 if the package lookup fails, which makes any positive server version count as
		// newer.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
