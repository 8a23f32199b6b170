/*
 * Wallet screen that shows the user's balance and opens the account list, recharge and
 * pay-password screens. onResume asks PayControl.balanceState for the current user. callback reads
 * HasPayPassWord and LeftValue from the result map, stores them and renders the balance. onClick
 * uses the stored hasPassword to choose between adding and changing the pay password.
 */
package com.norralio.view.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.norralio.common.Commons;
import com.norralio.control.PayControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;

import java.util.HashMap;

public class MyMoneyActivity extends Activity implements View.OnClickListener{

	/**
	 * Both keep their defaults until callback runs, so a tap on the pay-password icon before then
	 * opens the add form (type 1).
	 */
	private boolean hasPassword = false;
	private double money = 0.00;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_money);
		ActivityContrl.add(this);
		initView();
	}
	
	private void initView(){
		this.findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		((TextView)this.findViewById(R.id.textView_title_bar_title)).setText("我的钱包");
		this.findViewById(R.id.include_title_bar).setBackgroundColor(0XFFFFFFFF);
		
		this.findViewById(R.id.layout_icon).setOnClickListener(this);
		this.findViewById(R.id.tipImageView_1).setOnClickListener(this);
		this.findViewById(R.id.tipImageView_2).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requesting in onResume rather than onCreate fetches balance and password state again
		// each time the screen comes back to the front, such as after a recharge or a password
		// change.
		PayControl control = new PayControl();
		control.balanceState(this, Commons.userModel.getId());
	}
	
	@SuppressWarnings("unchecked")
	public void callback(HashMap<String, Object> map) {
		// Precondition: the map must hold a Boolean under HasPayPassWord and a Double under
		// LeftValue, because both values are cast and unboxed directly.
		hasPassword = (Boolean) map.get("HasPayPassWord");
		money = (Double) map.get("LeftValue");
		
		// The double is concatenated as is, so Java's default formatting applies, e.g. 12.5 shows
		// as 12.5 rather than 12.50; Html.fromHtml turns the font tag into coloured text.
		String moneyStr = "账户余额：<font color=\"#ffa500\">￥"+money+"元<font/>";
		
		((TextView)this.findViewById(R.id.textView_menoy)).setText(Html.fromHtml(moneyStr));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			this.finish();
			break;

		case R.id.layout_icon:// 收支明细
			Intent intent_account = new Intent(this,AccountListActivity.class);
			intent_account.putExtra("title", "收支明细");
			this.startActivity(intent_account);
			break;
		case R.id.tipImageView_1:// 充值
			Intent intent_recharge = new Intent(this,RechargeActivity.class);
			this.startActivity(intent_recharge);
			break;
		case R.id.tipImageView_2:// 设置支付密码
			// The type extra tells PayPasswordActivity which form to show: 1 sets a new pay
			// password, 2 changes the existing one.
			if (hasPassword == false){
				Intent intent = new Intent(this,PayPasswordActivity.class);
				intent.putExtra("type", 1);// 添加
				this.startActivity(intent);
			}else{
				Intent intent = new Intent(this,PayPasswordActivity.class);
				intent.putExtra("type", 2);// 修改
				this.startActivity(intent);
			}
			break;
		}
	}
}
