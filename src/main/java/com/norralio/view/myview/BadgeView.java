/*
 * A badge with white centered text on a red background that sits on a corner of another view. When
 * a target is given, the constructor moves that target into a new FrameLayout in its old place and
 * adds the badge on top of it. The corner is set through FrameLayout gravity, and the badge starts
 * hidden.
 */
package com.norralio.view.myview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：叠在目标View的一角显示数字（如购物车数量）
 */
public class BadgeView extends TextView {
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		setBadgePosition(POSITION_TOP_RIGHT);
		// 没有目标时只建角标，不挂到界面上
		if (target != null) {
			applyTo(target);
		}
	}

	/**
	 * 用一个FrameLayout替换目标View在父布局中的位置，目标和角标都放进去
	 */
	private void applyTo(View target) {
		// The target must already sit in a ViewGroup, otherwise the cast or the index lookup
		// fails.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		FrameLayout container = new FrameLayout(getContext());
		// The target is detached first because a view can have only one parent.
		parent.removeView(target);
		parent.addView(container, index, target.getLayoutParams());
		container.addView(target);
		container.addView(this);
	}

	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (position) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		// Any other value, POSITION_TOP_RIGHT included, lands top right.
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		setLayoutParams(lp);
	}
}
