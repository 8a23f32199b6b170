package com.ellefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ellefen.viewlibrary.R;

import java.util.ArrayList;

/** 滑出
 */
public class SlipView extends FrameLayout {
	/**
	 * Every constructed SlipView is added here, so show() can hide whichever sibling is visible;
	 * a view leaves the list when detached from its window and comes back when attached again.
	 */
	public static ArrayList<SlipView> slips=new ArrayList<>();
	protected View panelView;
	private Context context;
	
	protected int dataState;
	public SlipView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	public SlipView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		init();
	}
	public SlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init();
	}
	
	private void init(){
		// Inflated with a null parent, so the layout's root params are dropped; the view gets
		// default params when added below.
		panelView=inflate(context, R.layout.view_slip, null);
		this.addView(panelView);
		// Registration happens in every constructor, so a view built from XML or from code both
		// take part in the one-visible rule.
		slips.add(this);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!slips.contains(this)) {
			slips.add(this);
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		slips.remove(this);
	}
	/**setLayout
	 * @param child
	 * @desp 设置填充布局
	 */
	public void setLayout(View child){
		// Adds beside panelView on the FrameLayout itself, not into the inflated content area used
		// by the other overload.
		this.addView(child);
	}
	/**setLayout
	 * @param child
	 * @desp 设置填充布局
	 */
	public void setLayout(View child,LinearLayout.LayoutParams layoutParams){
		((LinearLayout)panelView.findViewById(R.id.layout_content_slip)).addView(child, layoutParams);;
	}
	public void show(int dataState){
		this.dataState=dataState;
		show();
	}
	public void show() {
		// Calling show() while already visible does nothing, so the show animation is not
		// restarted.
		if (this.getVisibility()!=View.VISIBLE) {
			for (SlipView slipView : slips) {
				if (slipView!=this) {
					if (slipView.getVisibility()==View.VISIBLE) {
						// Other visible instances slide out while this one slides in; only views
						// currently VISIBLE are touched.
						slipView.hide();
					}
				}
			}
			this.setVisibility(View.VISIBLE);
			
			Animation animation=AnimationUtils.loadAnimation(context, R.anim.slip_show);
			panelView.startAnimation(animation);
		}
	}
	/**
	 * Visibility turns GONE only when the hide animation ends, so the view stays visible and
	 * clickable until then.
	 */
	protected void hide() {
		Animation animation=AnimationUtils.loadAnimation(context, R.anim.slip_hide);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				SlipView.this.setVisibility(View.GONE);
				
			}
		});
		panelView.startAnimation(animation);
	}
}
