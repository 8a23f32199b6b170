/*
 * Lists the goods of one type in a pull-to-refresh grid, twenty per page. The type name and id
 * come from the fragment arguments, which must be set before the view is created. loadMile posts
 * the type id, page index and row count from a background thread, stores the raw reply in result
 * and signals the main-thread handler with OK or NOTOK. On OK, jiexi parses result with Gson,
 * appends the page to good (or replaces it when page is 1) and rebuilds the adapter. page, hasmore
 * and result are shared between the worker thread, the handler and the refresh listener.
 */
package com.norralio.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.common.LunchAdapter;
import com.norralio.flycard.R;
import com.norralio.model.GoodsInfo;
import com.norralio.view.activity.base.GoodsInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Fragment_pro_type extends Fragment {

	/**
	 * Written by the loading thread before it sends OK and read by the handler afterwards.
	 */
	private String result;
	private int typeId;
	private int AreaId;
	private static final int OK = 111;
	private static final int NOMORE = 113;
	private static final int NOTOK = 114;
	private PullToRefreshGridView gridView;
	private int page = 1;
	private GridView listView;
	/**
	 * All goods loaded so far; item clicks index into it, so its order matches the grid's.
	 */
	private List<GoodsInfo.Goods.Good> good = new ArrayList<GoodsInfo.Goods.Good>();
	private GsonBuilder builder;
	private Gson gson;
	private ProgressBar progressBar;
	private ImageView hint_img;
	/**
	 * Taken from each parsed page; footer pulls load more only while it is true.
	 */
	private boolean  hasmore;
	private String typename;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pro_type, null);
		SharedPreferences sp = getActivity().getSharedPreferences("Area", Context.MODE_PRIVATE);
		AreaId = sp.getInt("AreaId", 0);
		builder = new GsonBuilder();
		gson = builder.create();
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		hint_img = (ImageView) view.findViewById(R.id.hint_img);
		gridView = (PullToRefreshGridView) view.findViewById(R.id.listView);
		gridView.setOnRefreshListener(listener);
		listView=gridView.getRefreshableView();
		typename = getArguments().getString("typename");
		typeId = getArguments().getInt("typeId");
		TextView textView = (TextView) view.findViewById(R.id.toptype);
		textView.setText(typename);

		loadMile();

		return view;
	}

	@SuppressLint("NewApi")
	protected void jiexi(String result2) {
		
		// Parses the reply stored by loadMile; a page 1 result clears good first, so a header pull
		// replaces the rows.
		GoodsInfo goodsinfo = gson.fromJson(result2, GoodsInfo.class);
		if (goodsinfo != null) {
			GoodsInfo.Goods goods = goodsinfo.getData();
			if (goods != null) {
				List<GoodsInfo.Goods.Good> list = goods.getData();
				if (page == 1) {
					good.clear();
				}
				for (int i = 0; i < list.size(); i++) {
					good.add(list.get(i)); // 添加到list
				}
				hasmore = goods.isHasNext();
				// A new adapter on each page sends the grid back to its top, hence the scroll
				// below.
				LunchAdapter adapter = new LunchAdapter(getActivity(), good);
				listView.setAdapter(adapter);
			
				// Scrolls to the first row of the new page: 20 rows shown plus 20 new gives
				// position 20.
				listView.smoothScrollToPosition((good.size()-list.size()));
				progressBar.setVisibility(View.GONE);
				
				
				// 设置listView点击事件
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								GoodsInfoActivity.class);
						
						// Opens the tapped product by its id, looked up by position in good.
						intent.putExtra("goodsId",
								good.get(position).getId());
						intent.putExtra("typeId", 20);
						getActivity().startActivity(intent);

					}
				});

			}

		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The screen was left while the page loaded: there is nothing to show it in.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case OK:
				        
				// The spinner is stopped before parsing, so a parse error cannot leave it running.
				gridView.onRefreshComplete();
				jiexi(result);
				break;
			case NOMORE:
				gridView.onRefreshComplete();
				Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
				progressBar.setVisibility(View.GONE);
				break;
			case NOTOK:
				// The failed page is asked again on the next footer pull.
				if (page > 1) {
					page--;
				}
				gridView.onRefreshComplete();
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				progressBar.setVisibility(View.GONE);
				break;
			}
		};
	};
	private PullToRefreshBase.OnRefreshListener<GridView> listener = new PullToRefreshBase.OnRefreshListener<GridView>() {
		@Override
		public void onRefresh(PullToRefreshBase<GridView> refreshView) {
			// A header pull reloads page 1; a footer pull moves to the next page only when the
			// last page said more exists.
			if (gridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				page = 1;
				loadMile();
			} else if (gridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				if ( hasmore) {
					page = page + 1;
					loadMile();
				} else {
					// With no further page this ends the spinner and shows "no more".
					handler.sendEmptyMessageDelayed(NOMORE, 500);
				}
			}
		}
	};

	private void loadMile() {

		// Shown on every load; it is hidden again by jiexi, NOMORE or NOTOK.
		progressBar.setVisibility(View.VISIBLE);

		// The request runs off the main thread; results reach the UI only through handler
		// messages.
		new Thread() {
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("TypeId", String.valueOf(typeId)));
				nvps.add(new BasicNameValuePair("PageIndex", String
						.valueOf(page)));
				// The page size is fixed at 20 rows.
				nvps.add(new BasicNameValuePair("RowCount", String
						.valueOf(20)));

				try {
					// If the request throws, result is set to null, so the JSON parse below fails
					// and sends NOTOK rather than showing the previous page again.
					result = HttpRequest.httprequest(Commons.CHAOSHI, nvps);
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				try {
					JSONObject json = new JSONObject(result);
					// The reply's code field is compared as the string "200"; any other code
					// counts as a failure.
					if (json.getString("code").equals("200")) {
						handler.sendEmptyMessage(OK);
					} else {
						handler.sendEmptyMessage(NOTOK);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 请求失败或返回无法解析时结束加载状态
					handler.sendEmptyMessage(NOTOK);
				}

			};
		}.start();
	}

}
