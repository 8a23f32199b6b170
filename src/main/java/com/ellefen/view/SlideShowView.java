/*
 * Shows a list of maps as a ViewPager slide show with one dot per page. setImages builds one
 * ImageView per map, tagged with that map and loading its "image" entry, plus a dot, then installs
 * a fresh adapter over those views. The page listener repaints the dots so only the current one is
 * focused. play starts a runnable on the handler that advances one page every four seconds and
 * wraps back to the first page; stopPlay removes it. Page clicks go to the listener passed to
 * setOnClickListener.
 */
package com.ellefen.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.viewlibrary.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 广告轮播：每项是含 "image"(图片地址)、"title"、"dto" 的map，点击时view的tag为该项的map
 */
public class SlideShowView extends FrameLayout {
	/**
	 * Milliseconds between automatic page turns, used both for the first turn and for every
	 * repeat.
	 */
	private static final int PLAY_DELAY = 4000;
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	private ArrayList<HashMap<String, Object>> images = new ArrayList<HashMap<String, Object>>();
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private OnClickListener onClickListener;
	private Handler handler = new Handler();

	/**
	 * Reposts itself after each run, so turning goes on until stopPlay removes it; with three
	 * pages the index runs 0, 1, 2, 0. An empty list skips the move but keeps posting.
	 */
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 0) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			handler.postDelayed(this, PLAY_DELAY);
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < dotLayout.getChildCount(); i++) {
					// The page position equals the dot index because pages and dots are added in
					// the same loop order.
					dotLayout.getChildAt(i).setBackgroundResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
				}
			}
		});
	}

	public void setImages(ArrayList<HashMap<String, Object>> list) {
		images = list;
		imageViews.clear();
		dotLayout.removeAllViews();
		AQuery aq = new AQuery(getContext());
		for (int i = 0; i < list.size(); i++) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The tag is the item's whole map, so a click handler can read any of its entries from
			// the clicked view.
			iv.setTag(list.get(i));
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after setImages still
					// applies.
					if (onClickListener != null) {
						onClickListener.onClick(v);
					}
				}
			});
			ImageLoadUtil.load(aq, iv, (String) list.get(i).get("image"), R.drawable.ic_launcher);
			imageViews.add(iv);
			View dot = new View(getContext());
			// The first dot starts focused because a fresh adapter shows page 0.
			dot.setBackgroundResource(i == 0 ? R.drawable.dot_focus : R.drawable.dot_blur);
			// Dot size and margins are raw pixels, not scaled by screen density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.setMargins(4, 0, 4, 0);
			dotLayout.addView(dot, params);
		}
		viewPager.setAdapter(new SlideAdapter());
	}

	public void play() {
		// Removing first keeps repeated play calls from starting a second chain of turns.
		handler.removeCallbacks(next);
		handler.postDelayed(next, PLAY_DELAY);
	}

	public void stopPlay() {
		handler.removeCallbacks(next);
	}

	public void destoryBitmaps() {
		for (ImageView iv : imageViews) {
			iv.setImageDrawable(null);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.onClickListener = l;
	}

	private class SlideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's object is its own ImageView, so identity is the whole match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
