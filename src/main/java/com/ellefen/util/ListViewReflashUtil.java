/*
 * Binds a typed list to the ListView inside a pull-to-refresh widget through one MyBaseAdapter,
 * and sends row binding and item clicks to a single OnListViewListener. initListView builds the
 * adapter on its first call. After that, DataState decides whether the adapter is attached, has
 * its data replaced, or has rows appended. onRefreshComplete ends the widget's refresh state
 * through a Handler. The two static helpers reach into the widget's view tree to count or fetch
 * the visible rows, skipping FrameLayout header and footer views.
 */
package com.ellefen.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.ArrayList;

public class ListViewReflashUtil<T> {
	private Context context;
	private int layout_item;
	private ArrayList<T> listItem;
	private MyBaseAdapter<T> adapter;// android.widget.ListAdapter
	private OnListViewListener listener;
	private PullToRefreshAdapterViewBase listViewRefresh;

	/**
	 * Only IS_REFLASH and IS_ADD are tested by value; IS_INIT, or any other number, takes the
	 * attach branch. These fields are public and not final, so callers must pass the current field
	 * values.
	 */
	public static int IS_INIT = 10;
	public static int IS_REFLASH = 11;
	public static int IS_ADD = 12;

	/**
	 * A no-argument Handler uses the looper of the thread that constructs this util.
	 * onRefreshComplete can therefore be called from any thread, and the widget is still updated
	 * on that looper's thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			listViewRefresh.onRefreshComplete();
			super.handleMessage(msg);
		};
	};

	public ListViewReflashUtil(Context context,
			PullToRefreshAdapterViewBase listViewRefresh,
			OnListViewListener listener) {
		this.context = context;
		this.listViewRefresh = listViewRefresh;
		this.listener = listener;
	}

	/**
	 * The adapter keeps its first layout_item; later calls with new values only swap or append
	 * data. With IS_REFLASH or IS_ADD the adapter is never attached, so the first call should use
	 * IS_INIT.
	 */
	public void initListView(ArrayList<T> listItem, int layout_item, int DataState) {
		if (listViewRefresh!=null) {
			if (adapter==null) {
				adapter = new MyBaseAdapter<T>(context, listItem, layout_item);
				adapter
						.setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {
							@Override
							public void onCreateItem(int position,
									View convertView, ViewGroup parent,
									Object data) {
								// The listener field is read at bind time, so a listener set later
								// through setOnListViewListener is used for rows bound afterwards.
								listener.onCreateItem(position, convertView,
										parent, data);
							}
						});
			}
			// For example, a pull-down reload passes IS_REFLASH so the adapter takes the new list,
			// and a load-more passes IS_ADD so the new rows are appended to the adapter's current
			// list.
			if (DataState == IS_REFLASH) {
				adapter.updata(listItem);
			} else if (DataState == IS_ADD) {
				adapter.add(listItem);
			} else {
				// Only this branch records listItem, so getListItem returns the list from the last
				// attach call, not a list passed later with IS_REFLASH.
				this.listItem = listItem;
				adapter.updata(listItem);
				listViewRefresh.setAdapter(adapter);
				listViewRefresh.setOnItemClickListener(clickListener);
			}
		}
	}

	public void onRefreshComplete() {
		if (listViewRefresh != null) {
			handler.sendEmptyMessage(0);
		}
	}

	public MyBaseAdapter<T> getAdapter() {
		return adapter;
	}

	/**
	 * Drops only this reference; the widget keeps its adapter. The next initListView builds a
	 * fresh adapter with the new layout_item.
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
			// A null listener makes clicks a no-op here, but row binding in initListView calls the
			// listener without this check.
			if (ListViewReflashUtil.this.listener != null)
				ListViewReflashUtil.this.listener.onItemClick(parent, view,
						position, id);
		}
	};
	
	/**
	 * mListView 当前正在显示的view数目
	 * @param listView
	 * @return
	 */
	public static int getChildCount(PullToRefreshAdapterViewBase listView){
		// Expects the widget's child at index 1 to be a FrameLayout whose first child is the
		// ListView; any other layout fails the casts.
		FrameLayout frame = (FrameLayout) listView.getChildAt(1);
		ListView lv = (ListView) frame.getChildAt(0);
		int frameCount = 0;
		// A FrameLayout at either end is taken as a refresh header or footer and left out of the
		// count.
		if (lv.getChildCount() == 0) {
			return 0;
		}
		if (lv.getChildAt(0).getClass().equals(FrameLayout.class)) {
			frameCount += 1;
		}
		if (lv.getChildAt(lv.getChildCount()-1).getClass().equals(FrameLayout.class)) {
			frameCount += 1;
		}
		// For example, 6 visible children with a FrameLayout first and last give 6 - 2 = 4 rows.
		// Only views currently laid out are counted, not the whole data set.
		return lv.getChildCount()-frameCount;
	}
	/**
	 * listView 指定position的视图。如果需要用到绑定一些参数时使用。
	 * @param index
	 * @param listView
	 * @return
	 */
	public static View getChildAt(PullToRefreshAdapterViewBase listView,int index){
		// Same tree walk as getChildCount. When the first child is a FrameLayout, the index is
		// shifted by one, so index 0 with children [FrameLayout, row, row] returns the first row.
		FrameLayout frame = (FrameLayout) listView.getChildAt(1);
		ListView lv = (ListView) frame.getChildAt(0);
		//listview的第一个view如果是FrameLayout 代表是下拉刷新的view
		return lv.getChildCount() == 0 ? null : lv.getChildAt(lv.getChildAt(0).getClass().equals(FrameLayout.class)?index+1:index);
	}
}
