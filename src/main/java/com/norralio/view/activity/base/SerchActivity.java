/*
 * Shows search results in a two-column pull-to-refresh grid, loaded page by page through
 * SearchListControl either by category id (type 1) or by keyword plus the stored area id (type 2).
 * onCreate asks for page 1, pulling down reloads page 1, pulling up asks for curpage + 1 while
 * hasmore holds, and submitting the search box switches the screen to keyword mode. Each response
 * reaches dataCallBack, which updates hasmore and curpage from the model and rebuilds the adapter
 * over the accumulated good list.
 */
package com.norralio.view.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norralio.common.SearchAdapter;
import com.norralio.control.SearchListControl;
import com.norralio.flycard.R;
import com.norralio.model.SearchListModel;
import com.ellefen.util.ListViewReflashUtil;

import java.util.ArrayList;

public class SerchActivity extends Activity {
	private ImageView imageView_title_bar_back;
	/**
	 * type selects the query for every load; any value other than 1 or 2 makes onCreate and the
	 * pull listener request nothing.
	 */
	private int type = 0;// 1-按类别 2-按关键词
	private String keyword;
	private int typeId;
	private int AreaId;
	/**
	 * good accumulates every loaded page and backs both the adapter and item clicks; list holds
	 * only the page from the latest response.
	 */
	private ArrayList<SearchListModel.Goods> good = new ArrayList<SearchListModel.Goods>();
	private ArrayList<SearchListModel.Goods> list = new ArrayList<SearchListModel.Goods>();
	private PullToRefreshGridView pullgridView;
	private GridView gridView;
	/**
	 * hasmore and curpage mirror the last response, so the next pull-up requests curpage + 1.
	 */
	protected boolean hasmore = true;
	protected int curpage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_reflash_search);
		typeId = getIntent().getIntExtra("typeId", 0);
		type = getIntent().getIntExtra("type", 0);
		keyword = getIntent().getStringExtra("keyword");
		AreaId = this.getSharedPreferences("Area", MODE_PRIVATE).getInt("AreaId", 0);
		EditText editText_search = (EditText) findViewById(R.id.editText_search);
		editText_search.setOnEditorActionListener(actionListener);
		pullgridView = (PullToRefreshGridView) findViewById(R.id.grid_view);
		gridView = pullgridView.getRefreshableView();
		pullgridView.setOnRefreshListener(listener);
		gridView.setNumColumns(2);
		gridView.setHorizontalSpacing(5);
		gridView.setVerticalSpacing(5);
		imageView_title_bar_back = (ImageView) findViewById(R.id.imageView_title_bar_back);
		imageView_title_bar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no type extra, type is 0 and the grid stays empty until a search is submitted.
		if (type == 1) {
			SearchListControl control = new SearchListControl();
			control.searchById(this, this, typeId, 1, ListViewReflashUtil.IS_INIT, true);
		} else if (type == 2) {
			SearchListControl control = new SearchListControl();
			control.searchByKeyword(this, this, keyword, 1, ListViewReflashUtil.IS_INIT, true, AreaId);
		}
	}

	private PullToRefreshBase.OnRefreshListener<GridView> listener = new PullToRefreshBase.OnRefreshListener<GridView>() {

		@Override
		public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			if (pullgridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				// 刷新中处理
				curpage = 1;
				if (type == 1) {
					SearchListControl control = new SearchListControl();
					control.searchById(SerchActivity.this, SerchActivity.this, typeId, 1, ListViewReflashUtil.IS_REFLASH, false);
				} else if (type == 2) {
					SearchListControl control = new SearchListControl();
					control.searchByKeyword(SerchActivity.this, SerchActivity.this, keyword, 1, ListViewReflashUtil.IS_REFLASH, false, AreaId);
				}
			} else if (pullgridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				// When no pages remain, no request runs and no callback will arrive, so the pull
				// indicator has to be stopped here.
				if (hasmore) {
					// 加载中处理
					if (type == 1) {
						SearchListControl control = new SearchListControl();
						control.searchById(SerchActivity.this, SerchActivity.this, typeId, curpage + 1, ListViewReflashUtil.IS_ADD, false);
					} else if (type == 2) {
						SearchListControl control = new SearchListControl();
						control.searchByKeyword(SerchActivity.this, SerchActivity.this, keyword, curpage + 1, ListViewReflashUtil.IS_ADD, false,
								AreaId);
					}
				} else {
					onRefreshComplete();
					Toast.makeText(SerchActivity.this, "没有更多", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			EditText editText_search;
			String keyword;
			switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
				editText_search = (EditText) findViewById(R.id.editText_search);
				keyword = editText_search.getText().toString();
				// Empty input is ignored; a non-empty keyword replaces the stored one and sets
				// type to 2, so later pulls page through this keyword instead of the original
				// category.
				if (!keyword.equals("")) {
					SerchActivity.this.keyword = keyword;
					type = 2;
					SearchListControl control = new SearchListControl();
					control.searchByKeyword(SerchActivity.this, SerchActivity.this, keyword, 1, ListViewReflashUtil.IS_REFLASH, true, AreaId);
				}
				break;
			}
			// Returning false leaves the action unconsumed, so the editor's default handling still
			// runs.
			return false;
		}
	};

	@SuppressLint("NewApi")
	public void dataCallBack(Object model, int dataState) {
		SearchListModel m = (SearchListModel) model;
		hasmore = m.isHasNext();
		curpage = m.getPageIndex();
		list = m.getData();
		// Page index 1 restarts the list and any other page is appended: with 10 items loaded and
		// a page-2 response of 6, good grows to 16 and the grid scrolls to 16 - 6 = 10, the first
		// new item.
		if (curpage == 1) {
			good.clear();
		}
		for (int i = 0; i < list.size(); i++) {
			good.add(list.get(i));
		}
		SearchAdapter adapter = new SearchAdapter(SerchActivity.this, good);
		gridView.setAdapter(adapter);
		gridView.smoothScrollToPositionFromTop(good.size() - list.size(), 0);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 类型18、19保持不变，其余一律按20处理
				if (good.get(position).getTypeId() == 18 || good.get(position).getTypeId() == 19) {
					;
				} else
					good.get(position).setTypeId(20);
				Intent intent = new Intent(SerchActivity.this, GoodsInfoActivity.class);
				intent.putExtra("goodsId", good.get(position).getId());
				intent.putExtra("typeId", good.get(position).getTypeId());
				SerchActivity.this.startActivity(intent);
			}
		});
	}

	public void onRefreshComplete() {
		pullgridView.onRefreshComplete();
	}

}
