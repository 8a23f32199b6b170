/*
 * Shows the purchase layout and, when its buy text view is tapped, opens PayDemoActivity, passing
 * along the "xinxi" string it received under the extra key "xin".
 */
package com.norralio.view.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.norralio.flycard.R;

public class BuyActivity1 extends Activity {
PayDemoActivity payDemoActivity = new PayDemoActivity();
TextView textViewbuyTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		Intent intent = getIntent();
		// getExtras() is used without a null check, so the launching intent must carry extras.
		// info is final so the click listener below can capture it.
		final String info = intent.getExtras().getString("xinxi");
		textViewbuyTextView = (TextView) findViewById(R.id.textView_buy);
		textViewbuyTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BuyActivity1.this,PayDemoActivity.class);
				i.putExtra("xin", info);
				startActivity(i);
				
			}
		});
	}
}
