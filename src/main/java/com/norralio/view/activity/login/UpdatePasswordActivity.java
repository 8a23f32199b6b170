/*
 * Lets the logged-in user change their password. The old-password field is checked against the
 * password cached in Commons.userModel when it loses focus and again when the update button is
 * pressed. The change goes to UserControl.updatePassword only when the old password matches and
 * both new-password fields are equal. An error icon beside the old-password field shows after a
 * failed focus check, hides on refocus, and clears the field when tapped.
 */
package com.norralio.view.activity.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.Commons;
import com.norralio.control.UserControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;

public class UpdatePasswordActivity extends Activity implements OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		ActivityContrl.add(this);
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		((TextView)findViewById(R.id.textView_title_bar_title)).setText("修改密码");
		findViewById(R.id.layout_title_bar).setBackgroundColor(Color.WHITE);
		
		findViewById(R.id.imageView_error).setOnClickListener(this);
		findViewById(R.id.button_update).setOnClickListener(this);
		// Only the old-password field gets the focus listener; the two new-password fields are
		// compared only when saving.
		findViewById(R.id.editText_password).setOnFocusChangeListener(onFocusChangeListener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_title_bar_back:
			finish();
			break;
		// Tapping the error icon empties the old-password field and focuses it, and the focus
		// listener then hides the icon again.
		case R.id.imageView_error:
			((EditText)findViewById(R.id.editText_password)).setText("");
			((EditText)findViewById(R.id.editText_password)).requestFocus();
			break;
		case R.id.button_update:
			String password = ((EditText)findViewById(R.id.editText_password)).getText().toString();
			String newPassword1 = ((EditText)findViewById(R.id.editText_new_password)).getText().toString();
			String newPassword2 = ((EditText)findViewById(R.id.editText_new_password_confirm)).getText().toString();
			// The old password is checked locally against Commons.userModel, and no request is
			// made when it differs.
			if(!password.equals(Commons.userModel.getPassWord())) {
				Toast.makeText(this, "原始密码错误！", Toast.LENGTH_SHORT).show();
				break;
			}
			// This is an exact string comparison, so "abc" and "abc " count as different, while
			// two empty new-password fields pass.
			if(!newPassword1.equals(newPassword2)) {
				Toast.makeText(this, "两次新密码输入不一致！", Toast.LENGTH_SHORT).show();
				break;
			}
			UserControl userControl = new UserControl();
			// The user id comes from the cached model, and newPassword1 is sent because it now
			// equals the confirmation.
			userControl.updatePassword(this, this, Commons.userModel.getId(), newPassword1);
			break;
		default:
			break;
		}
	}
	
	
	
	private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean isFocus) {
			// Gaining focus hides the error icon; losing focus re-checks the typed old password,
			// so leaving a wrong or empty field shows the icon and a toast.
			if(isFocus) {
				findViewById(R.id.imageView_error).setVisibility(View.INVISIBLE);;
			} else {
				String password = ((EditText)view).getText().toString();
				if(!password.equals(Commons.userModel.getPassWord())) {
					Toast.makeText(UpdatePasswordActivity.this, "原始密码错误！", Toast.LENGTH_SHORT).show();;
					findViewById(R.id.imageView_error).setVisibility(View.VISIBLE);
				}
			}
		}
	};

}
