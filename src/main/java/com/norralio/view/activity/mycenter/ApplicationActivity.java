/*
 * Shows the app recommendation screen: it loads the app_activity layout, registers with
 * ActivityContrl, sets the title text in code and lets the back image close the activity.
 */
package com.norralio.view.activity.mycenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;

public class ApplicationActivity extends Activity{
	TextView textView;
	ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity);
		ActivityContrl.add(this);
		
		textView = (TextView) findViewById(R.id.textView111);
		textView.setText("应用推荐");
		imageView = (ImageView) findViewById(R.id.imageViewbiao);
		// Finishing is the only action here, and nothing is returned to the calling screen.
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
