/*
 * Shows the goods of one type as a waterfall of cards in two columns, loading twenty items per
 * page as the user reaches the bottom. onCreateView builds the columns, reads the type name and id
 * from the arguments and starts the first load. loadMile fetches a page on a background thread
 * into the shared result field and posts OK or NOTOK to the handler. On OK, jiexi parses the JSON
 * with Gson and appends the goods to the good list, then addImage lays out that page's slice into
 * the columns. The loading and hasmore flags keep onBottom from asking for a page while one is in
 * flight or after the last one.
 */
package com.norralio.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.flycard.R;
import com.norralio.model.GoodsInfo;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.norralio.view.myview.LazyScrollView;
import com.norralio.view.myview.ZuheView;
import com.ellefen.http.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Fragment_pro_type2 extends Fragment implements LazyScrollView.OnScrollListener {

	private String typename;
	private LinearLayout waterfall_container;
	private LazyScrollView lazyScrollView;
	private ArrayList<LinearLayout> linearLayouts;
	/**
	 * One-based page number sent as PageIndex; onBottom raises it before a load, and a failed load
	 * lowers it again.
	 */
	private int page = 1;
	private String result;
	private int typeId;
	/**
	 * Every good received so far, in page order; addImage indexes it by page times count, so it
	 * must keep all earlier pages.
	 */
	private List<GoodsInfo.Goods.Good> good = new ArrayList<GoodsInfo.Goods.Good>();
	private int current_page = 0;
	/**
	 * Page size, sent as RowCount and used by addImage to find each page's slice of good.
	 */
	private int count = 20;
	private int column = 2;
	private int item_width;
	private GsonBuilder builder;
	private Gson gson;
	private boolean hasmore;
	private boolean loading;
	private ProgressBar loadtext;
	private static final int OK = 111;
	private static final int NOTOK = 114;
	private int AreaId;

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pro_type2, null);
		lazyScrollView = (LazyScrollView) view
				.findViewById(R.id.waterfall_scroll);
		lazyScrollView.getView();
		lazyScrollView.setOnScrollListener(this);
		waterfall_container = (LinearLayout) view
				.findViewById(R.id.waterfall_container);
		loadtext = (ProgressBar) view.findViewById(R.id.load);
		// Each column gets three quarters of the screen width split evenly, e.g. 1080 px wide:
		// 1080 * 3 / 4 / 2 = 405 px.
		item_width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth()
				* 3
				/ 4
				/ column;
		linearLayouts = new ArrayList<LinearLayout>();
		loadtext.setVisibility(View.GONE);
		// One vertical LinearLayout per column, kept in linearLayouts so addBitMapToImage can pick
		// a column by index.
		for (int i = 0; i < column; i++) {
			LinearLayout linearLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					item_width, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
			linearLayout.setLayoutParams(itemParam);
			linearLayouts.add(linearLayout);
			waterfall_container.addView(linearLayout);
		}
		// 获取areaId
		SharedPreferences sp = getActivity().getSharedPreferences("Area",
				Context.MODE_PRIVATE);
		// Defaults to 0 when no area has been stored.
		AreaId = sp.getInt("AreaId", 0);
		// Gson
		builder = new GsonBuilder();
		gson = builder.create();
		typename = getArguments().getString("typename");
		typeId = getArguments().getInt("typeId");
		TextView toptype = (TextView) view.findViewById(R.id.toptype);
		toptype.setText(typename);
		loadMile();
		return view;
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
				loading = false;
				loadtext.setVisibility(View.GONE);
				// Reads the shared result field written by the loader thread; only one page loads
				// at a time, so it holds this page.
				jiexi(result);
				break;
			case NOTOK:
				loading = false;
				// The failed page is asked again on the next scroll to the bottom.
				if (page > 1) {
					page--;
				}
				loadtext.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		};

	};

	@SuppressLint("NewApi")
	protected void jiexi(final String json) {
		GoodsInfo result = gson.fromJson(json, GoodsInfo.class);
		if (result != null) {
			GoodsInfo.Goods goods = result.getData();
			if (goods != null) {
				// 压入Good数组
				List<GoodsInfo.Goods.Good> data = null;
				data = new ArrayList<GoodsInfo.Goods.Good>();
				data = goods.getData();
				// Page 1 replaces the list, so a fresh first load does not stack on old goods;
				// later pages append.
				if (page == 1) {
					good.clear();
				}

				for (int i = 0; i < data.size(); i++) {
					good.add(data.get(i));
				}
				hasmore = goods.isHasNext();
				// page - 1 is the zero-based page index, so only the items just appended are laid
				// out and the earlier cards stay in place.
				addImage((page - 1), count);
			}
		}
	}

	/**
	 * Lays out items current*count up to (current+1)*count, stopping at the list end, e.g. page 2
	 * with 25 goods places items 20 to 24. Items alternate between columns starting at column 0
	 * for each page.
	 */
	private void addImage(int current, int count) {
		int j = 0;
		int imagecount = good.size();
		for (int i = current * count; i < (current + 1) * count
				&& i < imagecount; i++) {
			addBitMapToImage(good.get(i), j, i);

			j++;
			if (j >= column) {
				j = 0;
			}
		}
	}

	private void addBitMapToImage(final GoodsInfo.Goods.Good item, int j, int i) {
		ZuheView zView = new ZuheView(getActivity());
		zView.setText(item.getName());
		zView.setTextPrice("￥" + item.getPrice());
		// The left column's cards get a 5 px right gutter, and both columns get a 5 px bottom gap.
		if (j == 0) {
			zView.setPadding(0, 0, 5, 5);
		} else if (j == 1) {
			zView.setPadding(0, 0, 0, 5);
		}

		AQuery aq = new AQuery(zView);
		ImageLoadUtil.load(aq,
				R.id.imageView_grid_home_class, Commons.URL_BASE_IMAGE
						+ item.getPic(), R.drawable.img_default);
		// The tag is the card's index in good.
		zView.setTag(i);
		linearLayouts.get(j).addView(zView);
		// 点击跳转要用到（商品id）
		zView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
				intent.putExtra("goodsId", item.getId());
				intent.putExtra("typeId", 20);
				getActivity().startActivity(intent);
			}
		});

		loadtext.setVisibility(View.GONE);

	}

	/**
	 * loading is set before the thread starts so onBottom cannot queue a second request; the
	 * thread reads typeId, page and count when it runs.
	 */
	private void loadMile() {
		loading = true;
		loadtext.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("TypeId", String.valueOf(typeId)));
				nvps.add(new BasicNameValuePair("PageIndex", String.valueOf(page)));
				nvps.add(new BasicNameValuePair("RowCount", String.valueOf(count)));
				try {
					result = HttpRequest
							.httprequest(Commons.CHAOSHI, nvps);
				} catch (Exception e1) {
					e1.printStackTrace();
					result = null;
				}

				// When the request throws, result is null; parsing it throws here and NOTOK is
				// sent.
				try {
					JSONObject json = new JSONObject(result);
					String code = json.getString("code");
					// Only the string code "200" counts as success; any other code, or a reply
					// without a code field, is reported as NOTOK.
					if (code.equals("200")) {
						handler.sendEmptyMessage(OK);
					} else {
						handler.sendEmptyMessage(NOTOK);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NOTOK);
				}
			};
		}.start();
	}

	@Override
	public void onBottom() {
		// hasmore comes from the last parsed response and is false until the first page arrives,
		// so bottom scrolls before then do nothing, as do those while a page is loading.
		if (hasmore && !loading) {
			loadtext.setVisibility(View.VISIBLE);
			page++;

			loadMile();
		}

	}

	@Override
	public void onTop() {

	}

	@Override
	public void onScroll() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// page is not reset here: the columns keep the pages already shown, so after returning
		// from a goods screen the next scroll asks for the page after them.
	}
}
