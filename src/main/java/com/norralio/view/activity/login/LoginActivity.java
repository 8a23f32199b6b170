/*
 * Login screen: the back button closes it, the register and zhaohui links open RegisterActivity
 * and ZhaohuiActivity, and the login button checks that both fields are non-empty before passing
 * the user name and password to UserControl.login with this activity as both arguments.
 */
package com.norralio.view.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.control.UserControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.view.activity.mycenter.ZhaohuiActivity;

public class LoginActivity extends Activity implements View.OnClickListener {
	TextView zhuce;
	TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ActivityContrl.add(this);
		initTitle();
		initView();
	}

	private void initTitle() {
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		((TextView) findViewById(R.id.textView_title_bar_title)).setText("登录");
		zhuce = (TextView) findViewById(R.id.button_register);
		zhuce.setOnClickListener(this);
	}

	private void initView() {
		textView = (TextView) findViewById(R.id.zhaohui);
		textView.setOnClickListener(this);
		findViewById(R.id.button_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every clickable view registered in initTitle and initView uses this activity as its
		// listener, so this switch on the view id routes all of them.
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			finish();
			break;
		case R.id.button_register:

			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.button_login:
			String username = ((EditText) findViewById(R.id.editText_user_name)).getText().toString();
			String password = ((EditText) findViewById(R.id.editText_password)).getText().toString();
			// An empty field shows a toast and breaks out of the switch, so no request is made;
			// fields are not trimmed, so spaces count as input.
			if (username.isEmpty()) {
				Toast.makeText(this, "请填写登陆号！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (password.isEmpty()) {
				Toast.makeText(this, "请填写密码！", Toast.LENGTH_SHORT).show();
				break;
			}

			UserControl control = new UserControl();
			control.login(this, this, username, password);
			break;
		case R.id.zhaohui:
			Intent intent1 = new Intent(this, ZhaohuiActivity.class);
			startActivity(intent1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result returned with RESULT_OK closes the login screen too; other result codes leave
		// it open.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
