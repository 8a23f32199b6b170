/*
 * A ScrollView that reports each scroll change to one listener as reaching the bottom, being at
 * the top, or being somewhere in between.
 */
package com.norralio.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 瀑布流用的ScrollView：滚到底部、顶部或中间时通知OnScrollListener
 */
public class LazyScrollView extends ScrollView {
	private View view;
	private OnScrollListener onScrollListener;

	public LazyScrollView(Context context) {
		super(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 取得滚动的内容View（第一个子View），判断是否到底要用到它
	 */
	public View getView() {
		// onScrollChanged reports nothing until this has been called once while a child is
		// present, because this is where the child gets stored.
		view = getChildAt(0);
		return view;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener == null || view == null) {
			return;
		}
		// Bottom is checked first. With content 1000 high, a 400 viewport and t at 600, onBottom
		// fires. Content shorter than the viewport reports onBottom even at t 0.
		if (view.getMeasuredHeight() <= t + getHeight()) {
			onScrollListener.onBottom();
		} else if (t == 0) {
			onScrollListener.onTop();
		} else {
			onScrollListener.onScroll();
		}
	}

	public interface OnScrollListener {
		void onBottom();

		void onTop();

		void onScroll();
	}
}
