/*
 * Backs a list view with a list of strings, one row per entry: getView fills the groupItem text of
 * each row with the string at its position, and positions double as item ids. The adapter holds
 * the caller's list, so the row count follows that list.
 */
package com.norralio.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralio.flycard.R;

import java.util.List;

/**
 * 标题下拉弹窗里的购物车分组列表
 */
public class GroupAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public GroupAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows handed back for reuse keep their inflated layout; only the text changes.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_custom_popwindow_group_item_view, null);
		}
		TextView groupItem = (TextView) convertView.findViewById(R.id.groupItem);
		groupItem.setText(list.get(position));
		return convertView;
	}
}
