/*
 * A ListView whose height is set in code to fit all its rows, so it can sit inside another
 * scrolling view. The initGridView method attaches a MyBaseAdapter and adds up the measured height
 * of an inflated item plus the divider height, once per data item.
 */
package com.ellefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ellefen.util.MyBaseAdapter;

import java.util.ArrayList;

public class NoScrollListView<T> extends ListView {

	private Context context;
	private MyBaseAdapter<T> adapter;

	public NoScrollListView(Context context) {
		super(context);
		this.context = context;
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void initGridView(ArrayList<T> gridItem, int resId) {
		// An empty list attaches no adapter and keeps the current height.
		if (gridItem.size() > 0) {
			adapter = new MyBaseAdapter<T>(context, gridItem, resId);
			setAdapter(adapter);
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params == null) {
				params = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			int gridHeight = 0;
			for (int i = 0; i < gridItem.size(); i++) {
				View listItemView = LayoutInflater.from(context).inflate(resId,
						null);
				// A fresh inflation measured with unspecified sizes. Each row is assumed as tall
				// as the layout's natural height, whatever data it will show.
				listItemView.measure(0, 0);
				// The divider height is added once for every row, including the last. For example,
				// 3 rows of 50 px with a 2 px divider give 156 px.
				gridHeight += (listItemView.getMeasuredHeight() + getDividerHeight());
			}
			params.height = gridHeight;
			setLayoutParams(params);
		}
	}

	public MyBaseAdapter<T> getAdapter() {
		return adapter;
	}

}
