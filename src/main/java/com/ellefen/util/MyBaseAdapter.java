/*
 * A BaseAdapter over an ArrayList that inflates one layout resource per row and hands each row
 * view, with its data item, to an OnCreateItemListener to fill in. updata swaps the backing list
 * and add appends to it; both then notify the attached view.
 */
package com.ellefen.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class MyBaseAdapter<T> extends BaseAdapter {

	/**
	 * Must be non-null once the adapter is attached, because getCount and getView call into it
	 * directly.
	 */
	private ArrayList<T> item;
	private OnCreateItemListener listener;
	private Context context;
	private int resId;

	public MyBaseAdapter(Context context, ArrayList<T> data, int resId) {
		this.item = data;
		this.context = context;
		this.resId = resId;
	}

	@Override
	public int getCount() {
		return item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id does not stay with its item after the list changes.
		return position;
	}

	/**
	 * Keeps the caller's list object rather than copying it. Later changes made by the caller show
	 * up after the next notify.
	 */
	public void updata(ArrayList<T> gridItem) {
		this.item = gridItem;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current backing list in place, so the list last passed to the constructor
	 * or to updata grows too.
	 */
	public void add(ArrayList<T> listItem) {
		this.item.addAll(listItem);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so one is inflated. Otherwise the
		// recycled view is bound again, and the listener must reset every field it sets.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so layout parameters declared on the row's root element are
			// not applied.
			convertView = inflater.inflate(resId, null);
		}
		// Without a listener, rows show the layout exactly as inflated.
		if (listener != null) {
			listener.onCreateItem(position, convertView, parent, item
					.get(position));
		}
		return convertView;
	}

	public interface OnCreateItemListener {
		public void onCreateItem(int position, View convertView,
				ViewGroup parent, Object data);
	}

	public void setOnCreateItemListener(OnCreateItemListener listener) {
		this.listener = listener;
	}

}
