/*
 * Shows a scrollable vertical list of two-line text items, each followed by a thin grey separator,
 * built from SortListModel entries by addItem. A tap on an item, or a call to setselected, gives
 * that item the selected background and red text, resets every other text item to the default
 * background and configured colour, and scrolls toward it. The item view is then passed to the
 * listener given through setOnClickListener. Each item's tag holds the model's tag, so the
 * listener can tell items apart.
 */
package com.ellefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellefen.util.ViewUtil;
import com.ellefen.view.model.SortListModel;
import com.ellefen.viewlibrary.R;

import java.util.ArrayList;

/** 侧边栏
 */
public class SortListView extends ScrollView {
	/**
	 * Sole child of the ScrollView, added once in init; it holds items and separators in the order
	 * they were added.
	 */
	private LinearLayout layout;
	private OnClickListener onClickListener;
	private int textSize=15;
	private int textColor=0xff000000;
	private int defaultBg=Color.WHITE;
	/**
	 * Defaults to the same white as defaultBg, so only the red text marks the selection until
	 * setSelectedBackground is called.
	 */
	private int selectedBg=Color.WHITE;
	private Context context;
	public SortListView(Context context) {
		super(context);
		this.context=context;
		init();
	}
	
	public SortListView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SortList);
		// The pixel size is divided by density to give a dp-like number for setTextSize; without
		// one the field's 15 stays.
		if (ta.hasValue(R.styleable.SortList_myTextSize)) {
			textSize=(int)(ta.getDimensionPixelSize(R.styleable.SortList_myTextSize, 15)/ViewUtil.getScreenDensity(context));
		}
		textColor=ta.getColor(R.styleable.SortList_myTextColor, 0xff000000);
		init();
		
	}
	
	public void init(){
		layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		this.addView(layout);
	}
	public void setDefaultBackground(int bg){
		this.defaultBg=bg;
	}
	
	public void setSelectedBackground(int bg){
		this.selectedBg=bg;
	}
	
	/**
	 * Appends to any existing items rather than replacing them. Each model adds two children, so
	 * the item for model k sits at child index 2k.
	 */
	public void addItem(ArrayList<SortListModel> list){
		for (SortListModel model : list) {
			TextView tv = new TextView(context);
			tv.setTextColor(textColor);
			tv.setTextSize(textSize);
			tv.setMaxLines(2);
			tv.setMinLines(2);
			tv.setPadding(10, 10, 10, 10);
			tv.setGravity(Gravity.CENTER);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setTag(model.getTag());
			tv.setText(model.getText());
			tv.setOnClickListener(itemClick);
			// Items are a fixed 120 pixels high and separators 10 pixels high.
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 120);
			layout.addView(tv,layoutParams);
			ImageView imgtip = new ImageView(context);
			imgtip.setBackgroundColor(Color.parseColor("#aaaaaa"));
			layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 10);
			layout.addView(imgtip,layoutParams);
		}
	}
	private OnClickListener itemClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			itemChange(v);
			if (onClickListener!=null) {
				onClickListener.onClick(v);
			}
			
		}
	};
	
	/**
	 * Stores the listener for item taps instead of registering it on the ScrollView, so taps on
	 * the scroll view itself never reach it.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.onClickListener=l;
	}
	
	/**
	 * position counts separators too: the third item is index 4, and an odd index points at a
	 * separator.
	 */
	public void setselected(int position){
		View view=layout.getChildAt(position);
		itemChange(view);
		if (onClickListener!=null) {
			onClickListener.onClick(view);
		}
	}
	
	private void itemChange(View view){
		view.setBackgroundColor(selectedBg);
		((TextView)view).setTextColor(0xffff0000);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child!=view) {
				// 分隔线是ImageView,只重置文字项的背景和颜色
				if (child instanceof TextView) {
					child.setBackgroundColor(defaultBg);
					((TextView)child).setTextColor(textColor);
				}
			}
		}
		// getY is the item's top within layout, so the item is scrolled toward the top as far as
		// the scroll range allows.
		this.smoothScrollTo(0,(int)view.getY());
	}
}
