/*
 * Binds a typed list to a plain ListView through one MyBaseAdapter, and forwards row binding and
 * item clicks to a single OnListViewListener. Every initListView call replaces the adapter's data
 * and re-attaches the adapter and click listener. The adapter itself is built only on the first
 * call, or on the first call after removeAdapter.
 */
package com.ellefen.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class ListViewUtil<T> {
	private Context context;
	private int layout_item;
	private ArrayList<T> listItem;
	private MyBaseAdapter<T> adapter;// android.widget.ListAdapter
	private OnListViewListener listener;
	private ListView listView;

	public ListViewUtil(Context context, ListView listView, OnListViewListener listener) {
		this.context = context;
		this.listView = listView;
		this.listener = listener;
	}

	public void initListView(ArrayList<T> listItem, int layout_item) {
		if (listView != null) {
			if (adapter == null) {
				// context and layout_item are used only on the first call; later calls swap the
				// adapter's data below.
				adapter = new MyBaseAdapter<T>(context, listItem, layout_item);
				adapter
						.setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {
							@Override
							public void onCreateItem(int position,
									View convertView, ViewGroup parent,
									Object data) {
								// The field is read at bind time, so a listener replaced later
								// through setOnListViewListener takes over row binding too.
								listener.onCreateItem(position, convertView,
										parent, data);
							}
						});
			}
				// Runs on every call, so the most recent list is the one both shown and returned
				// by getListItem.
				this.listItem = listItem;
				adapter.updata(listItem);
				// The same adapter is set again on each call; notifyDataSetChanged in updata has
				// already asked for a redraw.
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(clickListener);
		}
	}

	public MyBaseAdapter<T> getAdapter() {
		return adapter;
	}

	/**
	 * Only clears this reference; the ListView keeps showing the old adapter until the next
	 * initListView attaches a new one.
	 */
	public void removeAdapter() {
		adapter = null;
	}

	public ArrayList<T> getListItem() {
		return listItem;
	}

	public void setOnListViewListener(OnListViewListener listener) {
		this.listener = listener;
	}

	public interface OnListViewListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id);

		public void onCreateItem(int position, View convertView,
				ViewGroup parent, Object data);

	}

	private android.widget.AdapterView.OnItemClickListener clickListener = new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks are ignored while no listener is set.
			if (ListViewUtil.this.listener != null)
				ListViewUtil.this.listener.onItemClick(parent, view,
						position, id);
		}
	};
}
