// Stand-in for Alipay's payment screen (billing). It shows what it was asked to pay and answers
// unpaid: the pay button finishes with RESULT_CANCELED and changes nothing. Only a test that sets
// answerPaid makes it answer paid (RESULT_OK).
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.flycard.R;

public class PayDemoActivity extends Activity {
	/** Set only by a test: then the pay button answers paid. */
	public static boolean answerPaid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		Intent intent = getIntent();
		String subject = intent.hasExtra("xin") ? intent.getStringExtra("xin")
				: "订单 " + intent.getIntExtra("billId", 0);
		((TextView) findViewById(R.id.product_subject)).setText(subject);
		((TextView) findViewById(R.id.product_price)).setText(String.valueOf(intent.getFloatExtra("currency", 0f)));
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(PayDemoActivity.this, answerPaid ? "支付成功" : "支付未完成", Toast.LENGTH_SHORT).show();
				setResult(answerPaid ? RESULT_OK : RESULT_CANCELED);
				finish();
			}
		});
	}
}
