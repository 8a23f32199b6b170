package com.norralio.view.activity.address;

import android.app.Activity;
import android.os.Bundle;

import com.norralio.flycard.R;

/**
 * 城市选择页：选中的城市以"city"返回给CityAndSchool
 */
public class CitysActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citys);
	}
}
