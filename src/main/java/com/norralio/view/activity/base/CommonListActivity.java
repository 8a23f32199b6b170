/*
 * Abstract base for list screens that refresh by pulling down and load more by pulling up.
 * onCreate registers the activity with ActivityContrl, then runs initView, which puts the "title"
 * extra in the title bar, wires the refresh listener and builds the ListViewReflashUtil, and then
 * runs the subclass's initData. Row creation, item clicks and both pull directions pass through
 * two listener fields to abstract methods. Subclasses receive data through dataCallBack and end a
 * refresh with onRefreshComplete. Subclasses keep the paging state in hasmore, curpage and page.
 */
package com.norralio.view.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.ellefen.util.ListViewReflashUtil;

public abstract class CommonListActivity<T> extends Activity {

	/**
	 * 下拉刷新和上拉加载
	 */
	protected PullToRefreshAdapterViewBase listViewRefresh;
	/**
	 * 列表填充支持
	 */
	protected ListViewReflashUtil<T> listUtil;
	/**
	 * 是否还有更多数据
	 */
	protected boolean hasmore = true;
	/**
	 * 当前页
	 */
	protected int curpage = 1;
	/**
	 * 每页大小
	 */
	protected int page = 10;
	/**
	 * 列表适配器回调
	 */
	private ListViewReflashUtil.OnListViewListener listener = new ListViewReflashUtil.OnListViewListener() {
		
		@Override
		public void onCreateItem(int position, View row, ViewGroup parent,
				Object obj) {
			createItem(position, row, parent, obj);
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CommonListActivity.this.itemClick(parent, view, position, id);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityContrl.add(this);
		// listViewRefresh and listUtil are assigned only in initView, so a subclass's initData can
		// use them only because initView runs first.
		initView();
		initData();
	}
	/**
	 * 控件初始化
	 */
	protected void initView() {
		AQuery aq = new AQuery(this);
		String title = this.getIntent().getStringExtra("title");
		aq.id(R.id.textView_title_bar_title).text(title);
		listViewRefresh = (PullToRefreshAdapterViewBase) findViewById(R.id.listView_list);
		// onRefreshListener is declared further down, but as an instance field initializer it is
		// already set when onCreate runs. The same holds for listener, used on the next line.
		listViewRefresh.setOnRefreshListener(onRefreshListener);
		// listUtil takes the refresh view and the adapter callbacks, and is the single point
		// through which rows are built and clicks arrive.
		listUtil = new ListViewReflashUtil<T>(this, listViewRefresh, listener);
		
		((ImageView)findViewById(R.id.imageView_title_bar_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The back arrow only finishes this activity; nothing is saved or returned to the
				// caller.
				finish();
			}
		});
	}
	/**
	 * 数据初始化工作
	 */
	protected abstract void initData();
	/**
	 * 数据回调操作
	 * @param object
	 * @param flag
	 */
	public abstract void dataCallBack(Object object, int flag);
	/**
	 * 列表填充回调接口
	 * @param position
	 * @param row
	 * @param parent
	 * @param obj
	 */
	protected abstract void createItem(int position, View row, ViewGroup parent, Object obj);
	/**
	 * item点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	protected abstract void itemClick(AdapterView<?> parent, View view, int position, long id);
	/**
	 * 上拉刷新回调接口
	 * @param refreshView
	 */
	protected abstract void pullUpToRefresh(PullToRefreshBase refreshView);
	/**
	 * 下拉刷新回调接口
	 * @param refreshView
	 */
	protected abstract void pullDownToRefresh(PullToRefreshBase refreshView);
	/**
	 * 停止刷新
	 */
	public void onRefreshComplete() {
		// Depends on initView having run, since listUtil is assigned there.
		listUtil.onRefreshComplete();
	}
	/**
	 * 上拉下拉监听
	 */
	private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down and pull-up are routed to separate abstract methods, so each subclass
			// decides how each one changes curpage and hasmore.
			pullDownToRefresh(refreshView);
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			pullUpToRefresh(refreshView);
		}
	};

}
