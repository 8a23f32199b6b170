/*
 * Help and feedback screen with a back image that closes it and a call button that dials the
 * number shown in the phone text view.
 */
package com.norralio.view.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;

public class HelpbackActivity extends Activity {
	
	TextView  titleText,phoneText ,callText;
	ImageView imageView ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		ActivityContrl.add(this);
		imageView = (ImageView) findViewById(R.id.imageViewbiao);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText = (TextView) findViewById(R.id.textView111);
		titleText.setText("帮助反馈");
		phoneText = (TextView) findViewById(R.id.phone);
		callText = (TextView) findViewById(R.id.textView_call);
		callText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is read from the view at tap time with its spaces removed, so "123
				// 456" becomes tel:123456.
				String phone = phoneText.getText().toString().replace(" ", "");  
				Intent intent = new Intent();  
				// ACTION_CALL places the call directly instead of opening the dialer, and it needs
				// the CALL_PHONE permission or startActivity throws a SecurityException.
				intent.setAction("android.intent.action.CALL");  
				intent.setData(Uri.parse("tel:" + phone));  
				startActivity(intent);  
			}
		});
	}
	
	
	
}
