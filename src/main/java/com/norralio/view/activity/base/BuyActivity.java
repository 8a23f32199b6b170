package com.norralio.view.activity.base;

import android.app.Activity;
import android.os.Bundle;

import com.norralio.flycard.R;
import com.norralio.model.AddressModel;

/**
 * 确认订单页：收货地址、所购商品和提交订单
 */
public class BuyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
	}

	public void dataCallBack(AddressModel model) {
	}
}
