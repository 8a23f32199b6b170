/*
 * Takes a new password twice and, when both entries match and are not empty, posts the user id
 * received from ZhaohuiActivity together with the new password to the UserForgetPassWord endpoint
 * on a background thread. The worker reports back only through handler messages. CHANGE_OK shows a
 * toast and returns to LoginActivity, while CHANGE_FAILED only shows a toast.
 */
package com.norralio.view.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.flycard.R;
import com.norralio.view.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：输入新密码
 * 
 */
public class ZhaohuiActivity2 extends Activity{
	private ImageView iv_back;
	private TextView  text_title;
	EditText newPasswordEdit,confirmPasswordEdit;
	Button button;
	/**
	 * newPassword is written on the main thread before the worker thread starts, and the worker
	 * only reads it.
	 */
	String id,newPassword,confirmPassword;
	/**
	 * Message codes the worker thread sends to handler to report the request's outcome.
	 */
	static final int CHANGE_OK = 111;
	static final int CHANGE_FAILED = 113;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE_OK:// 更改成功
				Toast.makeText(ZhaohuiActivity2.this, "更改成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(ZhaohuiActivity2.this, LoginActivity.class);
				// CLEAR_TOP closes any screens stacked above an existing LoginActivity, so the
				// reset screens leave the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case CHANGE_FAILED:// 更改失败
				Toast.makeText(ZhaohuiActivity2.this, "更改失败",Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaohui2);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras returns null when the Intent carries no extras, so this screen must be started
		// with the "id" extra.
		id = bundle.getString("id");
		iv_back=(ImageView) findViewById(R.id.imageView_title_bar_back);
		text_title=(TextView) findViewById(R.id.textView_title_bar_title);
		text_title.setText("输入新密码");
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ZhaohuiActivity2.this.finish();
			}
		});
		newPasswordEdit = (EditText) findViewById(R.id.ed1);
		confirmPasswordEdit = (EditText) findViewById(R.id.ed2);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				newPassword = newPasswordEdit.getText().toString();
				confirmPassword = confirmPasswordEdit.getText().toString();
				//判断提交的信息是否为空
				if (newPassword.equals(confirmPassword) && !newPassword.isEmpty() && newPassword!=null) {
					new Thread(){
						public void run() {
							super.run();
							List<NameValuePair> nvps = new ArrayList<NameValuePair>();
							nvps.add(new BasicNameValuePair("UserId", id));
							nvps.add(new BasicNameValuePair("NewPassWord", newPassword));
							
							String response=null;
							try {
								response=HttpRequest.httprequest(Commons.URL_BASE
										+ "UserForgetPassWord", nvps);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 请求失败时按更改失败处理
							if (response == null) {
								handler.sendEmptyMessage(CHANGE_FAILED);
								return;
							}
							JSONObject jsonobject;
							try {
								jsonobject = new JSONObject(response);
								// Success requires a "code" field equal to the string "200". Any
								// other value counts as failure, and a missing field throws
								// JSONException, which is also reported as failure.
								String code = jsonobject.getString("code");
								if (code.equals("200")) {
									handler.sendEmptyMessage(CHANGE_OK);
								}else {
									handler.sendEmptyMessage(CHANGE_FAILED);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(CHANGE_FAILED);
							}
						};
					}.start();
				} else {
					Toast.makeText(ZhaohuiActivity2.this, "两次输入不一致", Toast.LENGTH_SHORT).show();
				}
			}
		});
		}
}
