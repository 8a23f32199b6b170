/*
 * Recharge screen that reads a card number and a card password and, when both are filled in, sends
 * them with the current user's id to PayControl.recharge. An empty field stops the request with a
 * toast naming the first missing value, card number before password.
 */
package com.norralio.view.activity.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.Commons;
import com.norralio.control.PayControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;

public class RechargeActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ActivityContrl.add(this);
		initView();
	}

	private void initView(){
		this.findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		((TextView)this.findViewById(R.id.textView_title_bar_title)).setText("充值");
		this.findViewById(R.id.include_title_bar).setBackgroundColor(0XFFFFFFFF);
		this.findViewById(R.id.button_recharge).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			this.finish();
			break;
		case R.id.button_recharge:
			String cardNo = ((EditText)this.findViewById(R.id.editText_number)).getText().toString();
			String password = ((EditText)this.findViewById(R.id.editText_password)).getText().toString();
			// Only an exact empty string is rejected; input made only of spaces passes and is sent
			// as typed.
			if (cardNo.equals("")) {
				Toast.makeText(this, "请填写充值卡号！", Toast.LENGTH_SHORT).show();
				return;
			}else if(password.equals(""))  {
				Toast.makeText(this, "请填写充值卡密码！", Toast.LENGTH_SHORT).show();
				return;
			}else {
				PayControl control = new PayControl();
				// After sending, this method neither clears the fields nor finishes the activity.
				control.recharge(this, Commons.userModel.getId(), cardNo, password);
			}
			break;
		}
	}
}
