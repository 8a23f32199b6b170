/*
 * Runs a four-page guide in a ViewPager with dot indicators and an enter button. A launch counter
 * in the "count" preferences decides whether the guide is skipped: when it is already nonzero the
 * screen opens MainActivity2 with index 0 and finishes. The counter is incremented and committed
 * on every launch, so only a run that finds it at 0 shows the guide.
 */
package com.norralio.view.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.norralio.flycard.R;

import java.util.ArrayList;
import java.util.List;

public class YindaoActivity extends Activity {
	Button button;
	ImageView dot1, dot2, dot3, dot4;
	ViewPager vp;
	List<View> views = new ArrayList<View>();
	/**
	 * dots is indexed by page position, so its length of four has to match the four pages inflated
	 * below.
	 */
	ImageView[] dots = new ImageView[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yindao);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 判断是不是第一次启动程序
		SharedPreferences mySharedPreferences = getSharedPreferences("count",
				Activity.MODE_PRIVATE);
		int count = mySharedPreferences.getInt("count", 0);
		if (count != 0) {
			Intent intent = new Intent(YindaoActivity.this, MainActivity2.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			finish();
		}
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		count++;
		editor.putInt("count", count);
		editor.commit();

		button = (Button) findViewById(R.id.jinru);
		// The enter button stays hidden until the last page is selected.
		button.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YindaoActivity.this, MainActivity2.class);
				intent.putExtra("index", 0);
				startActivity(intent);
				finish();
			}
		});
		dot1 = (ImageView) findViewById(R.id.dian1);
		dot2 = (ImageView) findViewById(R.id.dian2);
		dot3 = (ImageView) findViewById(R.id.dian3);
		dot4 = (ImageView) findViewById(R.id.dian4);
		dots[0] = dot1;
		dots[1] = dot2;
		dots[2] = dot3;
		dots[3] = dot4;
		vp = (ViewPager) findViewById(R.id.viewpager);

		// Each page is a separate inflation of R.layout.item, and the list order is the page
		// order.
		for (int i = 0; i < 4; i++) {
			View view = getLayoutInflater().inflate(R.layout.item, null);
			views.add(view);
		}
		MyAdapter myAdapter = new MyAdapter(this, views);
		vp.setAdapter(myAdapter);
		
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only dots[position] gets the focused image, and the button is shown only when
				// position is 3, the last of the four pages.
				for(int i=0;i<4;i++) {
					if(position==i) {
						dots[i].setImageResource(R.drawable.page_indicator_focused);
					}else  {
						dots[i].setImageResource(R.drawable.page_indicator_unfocused);
					}
					if(position==3) {
						button.setVisibility(View.VISIBLE);
					}else {
						button.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

}
