/*
 * Pager adapter for the guide pages. The caller supplies one View per page, and each page gets the
 * background drawable at the same position in pics.
 */
package com.norralio.view.activity.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norralio.flycard.R;

import java.util.List;

/**
 * 引导页适配器：每页一个View，依次显示引导图b1到b4
 */
public class MyAdapter extends PagerAdapter {

	private List<View> views;
	/**
	 * Page n takes pics[n], so views can hold at most four pages.
	 */
	private int[] pics = { R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4 };

	public MyAdapter(Context context, List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the View itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		view.setBackgroundResource(pics[position]);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
