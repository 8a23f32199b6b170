/*
 * Backs a list view with CitysInfo.Citys entries, showing each entry's areaName in the school_name
 * text of a schools_item row. Rows handed back as convertView are reused, and only their text is
 * reset.
 */
package com.norralio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralio.flycard.R;
import com.norralio.model.CitysInfo;

import java.util.List;

/**
 * 学校列表适配器，每行显示一个学校名
 */
public class SchoolAdapter extends BaseAdapter {

	List<CitysInfo.Citys> citys;
	Activity activity;

	public SchoolAdapter(Activity activity, List<CitysInfo.Citys> citys) {
		this.activity = activity;
		this.citys = citys;
	}

	@Override
	public int getCount() {
		return citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order and change when entries move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent ignores the layout params set on the row's root in XML.
			convertView = LayoutInflater.from(activity).inflate(R.layout.schools_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.school_name);
		name.setText(citys.get(position).getAreaName());
		return convertView;
	}
}
