/*
 * Feeds a list view from a list of Tuisonglei items: each row inflates the xiao layout and shows
 * the item's content text in its hhh TextView, with the list position used as the row id.
 */
package com.norralio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.Tuisonglei;
import com.norralio.flycard.R;

import java.util.List;

public class XiaoAdapter extends BaseAdapter {

TextView contentText;
	TextView t2;
	List<Tuisonglei> showSceneList;
	Activity activity;
	
	public XiaoAdapter(Activity xiaoxiActivity , List<Tuisonglei>showSceneList) {
		this.activity=xiaoxiActivity;
		this.showSceneList=showSceneList;
	}
	@Override
	public int getCount() {
		// Reads the list passed to the constructor directly, so changes to that list appear once
		// the adapter is told its data changed; a null list throws here.
		return showSceneList.size();
	}

	@Override
	public Object getItem(int position) {
		return showSceneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(activity)
				.inflate(R.layout.xiao, null);
		contentText =(TextView) view.findViewById(R.id.hhh);
		// contentText is a field that every getView call overwrites, so after a call it refers
		// only to the most recently built row.
		contentText.setText(showSceneList.get(position).getContent());
		return view;
	}
}
