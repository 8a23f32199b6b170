/*
 * Form for setting or changing the pay password, chosen by the type extra (1 set, 2 change, 1 when
 * absent). The login password is checked against Commons.userModel in two places. When its field
 * loses focus, a failed check shows an error icon. The check runs again on submit. The request
 * goes to PayControl.addPassword or updatePassword only if the login password matches and the two
 * new entries agree and are not empty.
 */
package com.norralio.view.activity.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.Commons;
import com.norralio.control.PayControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;

public class PayPasswordActivity extends Activity implements View.OnClickListener{

	/**
	 * Read from the intent before initView, which uses it to label the title and button; a value
	 * other than 1 or 2 keeps the layout's labels and makes submit send nothing.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password);
		ActivityContrl.add(this);
		type = getIntent().getIntExtra("type", 1);
		initView();
	}
	
	
	private void initView(){
		this.findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		this.findViewById(R.id.imageView_error).setOnClickListener(this);
		// Only the login-password field has the focus listener, so the error icon reflects that
		// field alone.
		this.findViewById(R.id.editText_password1).setOnFocusChangeListener(onFocusChangeListener);
		this.findViewById(R.id.include_title_bar).setBackgroundColor(0XFFFFFFFF);
		if(type == 1){
			((TextView)this.findViewById(R.id.textView_title_bar_title)).setText("设置支付密码");
			((Button)this.findViewById(R.id.button_mommit)).setText("设置支付密码");
		}else if(type == 2){
			((TextView)this.findViewById(R.id.textView_title_bar_title)).setText("修改支付密码");
			((Button)this.findViewById(R.id.button_mommit)).setText("修改支付密码");
		}
		this.findViewById(R.id.button_mommit).setOnClickListener(this);
	}
	
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus hides the error icon, and losing it checks the typed text, so the icon
			// appears only after the user leaves the field with a wrong login password.
			if (hasFocus) {
				PayPasswordActivity.this.findViewById(R.id.imageView_error).setVisibility(View.INVISIBLE);
			}else{
				String password = ((EditText)v).getText().toString();
				if(!password.equals(Commons.userModel.getPassWord())){
					Toast.makeText(PayPasswordActivity.this, "登录密码错误！", Toast.LENGTH_SHORT).show();
					PayPasswordActivity.this.findViewById(R.id.imageView_error).setVisibility(View.VISIBLE);
				}
			}
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			this.finish();
			break;
		// Tapping the error icon clears the login-password field and focuses it; if focus moves
		// there, the focus listener hides the icon.
		case R.id.imageView_error:
			((EditText)this.findViewById(R.id.editText_password1)).setText("");
			((EditText)this.findViewById(R.id.editText_password1)).requestFocus();
			break;
		case R.id.button_mommit:
			String loginPassword = ((EditText)this.findViewById(R.id.editText_password1)).getText().toString();
			String payPassword = ((EditText)this.findViewById(R.id.editText_password2)).getText().toString();
			String payPasswordConfirm = ((EditText)this.findViewById(R.id.editText_password3)).getText().toString();
			// The checks run in this order, and each failure returns early with its own toast.
			// Because the mismatch test comes before the empty test, an empty pay password with an
			// empty confirmation reaches the isEmpty message, while an empty one with a non-empty
			// confirmation gets the mismatch message.
			if (!loginPassword.equals(Commons.userModel.getPassWord())) {
				Toast.makeText(PayPasswordActivity.this, "登录密码错误！", Toast.LENGTH_SHORT).show();
				return;
			}else if(!payPassword.equals(payPasswordConfirm)){
				Toast.makeText(PayPasswordActivity.this, "两次新密码输入不一致！", Toast.LENGTH_SHORT).show();
				return;
			}else if(payPassword.isEmpty()){
				Toast.makeText(PayPasswordActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
				return;
			}else{
				PayControl control = new PayControl();
				// The request depends on type; only 1 and 2 send anything.
				if (type == 1) {
					control.addPassword(this, Commons.userModel.getId(), payPassword);
				}else if(type == 2){
					control.updatePassword(this, Commons.userModel.getId(), payPassword);
				}
			}
			break;
		}
	}
}
