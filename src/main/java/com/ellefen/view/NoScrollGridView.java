/*
 * A GridView that always lays out its full content height instead of scrolling, for use inside
 * another scrolling container. initGridView attaches a MyBaseAdapter and sets an explicit height.
 * That height is one measured item height per row of the data.
 */
package com.ellefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.ellefen.util.MyBaseAdapter;

import java.util.ArrayList;

public class NoScrollGridView<T> extends GridView {

	private Context context;
	public View selectedView;
	private int numColumns = 1;
	private MyBaseAdapter<T> adapter;

	public NoScrollGridView(Context context) {
		super(context);
		this.context = context;
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public void initGridView(ArrayList<T> gridItem,int numColumns,int resId) {
		// An empty list attaches no adapter and leaves the layout parameters unchanged.
		if (gridItem.size()>0) {
			adapter = new MyBaseAdapter<T>(context, gridItem, resId);
			setAdapter(adapter);
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params==null) {
				// Used when the view has no layout parameters yet, for example before it is added
				// to a parent.
				params = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
			int gridHeight = 0;
			for (int i = 0; i < gridItem.size(); i++) {
				// Counts one item height per row start. For example, 5 items in 2 columns hit i =
				// 0, 2 and 4, giving three rows.
				if (i % numColumns == 0) {
					View listItemView = LayoutInflater.from(context).inflate(resId, null);
					// Measured with unspecified width and height, so the height is the layout's
					// natural height. Every row is assumed as tall as a freshly inflated item,
					// with no vertical spacing added.
					listItemView.measure(0, 0);  
					gridHeight += listItemView.getMeasuredHeight();
                }
			}
			params.height = gridHeight;
			setLayoutParams(params);
		}
	}
	
	public MyBaseAdapter<T> getAdapter(){
		return adapter;
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/**
		 * 设置不滚动
		 */
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Passes the largest size that fits in a MeasureSpec, with the mode kept in the top two
		// bits, as an AT_MOST limit. The grid then measures itself to the height of all its rows
		// and never needs to scroll.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
