/*
 * Shows a store's goods in a two-column waterfall inside a LazyScrollView, loading them page by
 * page from Commons.YEMAO for the stored AreaId. It also loads notices from Commons.GONGGAO and
 * shows the first one. Worker threads put raw JSON into result and resultGonggao and send a
 * message code. The main-thread handler then parses the JSON with Gson and adds views. Paging runs
 * on page, loading and hasmore: onBottom asks for the next page, and the handler clears loading
 * and rolls page back on failure. When the "open" extra is 1, the title shows the resting state.
 */
package com.norralio.view.activity.mycenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.model.GonggaoInfo;
import com.norralio.model.GoodsInfo;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.norralio.view.myview.LazyScrollView;
import com.norralio.view.myview.LazyScrollView.OnScrollListener;
import com.norralio.view.myview.ZuheView;
import com.ellefen.http.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ShareActivity extends Activity implements OnClickListener,
		OnScrollListener {
	/**
	 * A 1-based page number sent as PageIndex; it also picks which slice of good addImage renders.
	 */
	private int page = 1;
	private static final int OK = 111;
	private static final int NOTOK = 114;
	private static final int NOMORE = 113;
	private static final int OOKK = 115;
	private static final int GONGGAO_OK = 116;
	private ArrayList<LinearLayout> linearLayouts;
	private LazyScrollView lazyScrollView;
	private LinearLayout waterfall_container;
	private int item_width;
	private SharedPreferences mySharedPreferences;
	private int AreaId;
	private String result, resultGonggao;
	private ImageView image_back;
	private TextView tv_title;
	/**
	 * Stays false until a page has been parsed, so onBottom does nothing before the first page
	 * arrives.
	 */
	private boolean hasmore;
	private boolean loading;
	private ProgressBar loadtext;
	private int typeId;
	private TextView gonggao;
	private int open;
	private GsonBuilder builder;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notopen);
		ActivityContrl.add(this);
		Intent intent = getIntent();
		typeId = intent.getIntExtra("typeId", 0);
		open = intent.getIntExtra("open", 0);
		builder = new GsonBuilder();
		gson = builder.create();
		image_back = (ImageView) findViewById(R.id.imageViewbiao);
		tv_title = (TextView) findViewById(R.id.textView111);
		gonggao = (TextView) findViewById(R.id.gonggao);
		String restingTitle="非卡夜猫店<font color=\"#ff0000\">(休息中)<font/>";
		// Only 1 selects the resting title, rendered via Html.fromHtml; any other value, including
		// a missing extra (0), shows the normal title.
		if (open == 1) {
			tv_title.setText(Html.fromHtml(restingTitle));
		} else {
			tv_title.setText(R.string.fly_night);
		}
		image_back.setOnClickListener(this);
		mySharedPreferences = getSharedPreferences("Area", Activity.MODE_PRIVATE);
		// This is 0 if no area was stored; it is sent as AreaId unchanged.
		AreaId = mySharedPreferences.getInt("AreaId", 0);
		lazyScrollView = (LazyScrollView) findViewById(R.id.waterfall_scroll);
		lazyScrollView.getView();

		lazyScrollView.setOnScrollListener(this);
		waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);
		loadtext = (ProgressBar) findViewById(R.id.loadtext);
		// column is set at declaration, so it is already 2 here; for example, a 1080 px wide
		// screen gives 540 px per column.
		item_width = (getWindowManager().getDefaultDisplay().getWidth() / column);// 计算每列的宽度
		linearLayouts = new ArrayList<LinearLayout>();
		loadtext.setVisibility(View.GONE);
		// Builds one vertical LinearLayout per column; addBitMapToImage later uses the index j to
		// choose one of them.
		for (int i = 0; i < column; i++) {
			LinearLayout layout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LayoutParams(item_width,
					LayoutParams.WRAP_CONTENT);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.parseColor("#f3f3f3"));
			layout.setLayoutParams(itemParam);
			linearLayouts.add(layout);
			waterfall_container.addView(layout);
		}
		// Both requests start in parallel; they use separate fields and message codes, so they do
		// not disturb each other.
		loadGonggao();
		loadMile();
	}

	/**
	 * Only the first notice is shown; an empty list leaves the text as it was.
	 */
	protected void jiexiGonggao(String resultGonggao2) {
		GonggaoInfo info = gson.fromJson(resultGonggao2, GonggaoInfo.class);
		List<GonggaoInfo.Gonggao> gonggaos;
		gonggaos = info.getData();
		if (gonggaos.size() > 0) {
			gonggao.setText(gonggaos.get(0).getNotice());
		}
	}

	private void loadGonggao() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// typeId is always sent as 0 here, not the typeId from the intent.
				nvps.add(new BasicNameValuePair("typeId", String.valueOf(0)));
				try {
					resultGonggao = HttpRequest.httprequest(Commons.GONGGAO,
							nvps);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed request leaves resultGonggao null, so the JSONObject constructor throws
				// and the catch block swallows it. Any code other than "200" also sends nothing,
				// so the notice text stays unchanged.
				try {
					JSONObject jsonObject = new JSONObject(resultGonggao);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						handler.sendEmptyMessage(GONGGAO_OK);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@SuppressLint("NewApi")
	protected void jiexi(String result) {
		List<GoodsInfo.Goods.Good> list;
		GoodsInfo info = gson.fromJson(result, GoodsInfo.class);
		if (info != null) {
			GoodsInfo.Goods goods;
			goods = info.getData();
			if (goods != null) {
				list = new ArrayList<GoodsInfo.Goods.Good>();
				list = goods.getData();
				if (page == 1) {
					good.clear();
				}
				for (int i = 0; i < list.size(); i++) {
					good.add(list.get(i));
				}
				hasmore=goods.isHasNext();
			} else {
				return;
			}
		} else {
			return;
		}
		// Renders only the slice for this page; for example, page 2 with count 30 adds indices 30
		// to 59 of good.
		addImage( page - 1, count);
	}

	/**
	 * Accumulates every page's items; addImage indexes into it, and the view tags hold these
	 * indices.
	 */
	List<GoodsInfo.Goods.Good> good = new ArrayList<GoodsInfo.Goods.Good>();

	private int current_page = 0;// 当前的页面
	/**
	 * The same value is sent as RowCount and used as the slice size, so one reply fills exactly
	 * one slice.
	 */
	private int count = 30;// 每页addview的个数
	private int column = 2;

	/**
	 * The slice stops early at good.size(), so a short last page renders only what arrived. j
	 * cycles 0, 1, 0, 1… and restarts at 0 on each call; count is even, so the columns keep
	 * alternating across pages.
	 */
	private void addImage(int current_page, int count) {
		int j = 0;
		final int imagecount = good.size();
		for (int i = current_page * count; i < (current_page + 1) * count
				&& i < imagecount; i++) {
			final GoodsInfo.Goods.Good good2 = good
					.get(i);

			addBitMapToImage(good2, j, i);
			j++;
			if (j >= column) {
				j = 0;
			}
		}
	}

	private void addBitMapToImage(final GoodsInfo.Goods.Good good2, int j,
			int i) {
		ZuheView zView = new ZuheView(ShareActivity.this);

		zView.setText(good2.getName());
		zView.setTextPrice("￥" + good2.getPrice());
		if (j == 0) {
			zView.setPadding(0, 0, 5, 5);
		} else if (j == 1) {
			zView.setPadding(0, 0, 0, 5);
		}
		zView.setPadding(5, 0, 0, 5);
		AQuery aq = new AQuery(zView);
		// Loads the picture into the child view with that id inside zView, showing img_default
		// until the image arrives.
		ImageLoadUtil.load(aq, R.id.imageView_grid_home_class,
				Commons.URL_BASE_IMAGE+good2.getPic(), R.drawable.img_default);
		zView.setTag(i);
		linearLayouts.get(j).addView(zView);
		// Opens the goods detail screen with this item's id and the typeId this screen was started
		// with.
		zView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ShareActivity.this,
								GoodsInfoActivity.class);
						intent.putExtra("goodsId", good2.getId());
						intent.putExtra("typeId", typeId);
						startActivity(intent);
					}
				});
		loadtext.setVisibility(View.GONE);
	}

	private void loadMile() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// page is read when the thread runs, after onBottom has already raised it.
				nvps.add(new BasicNameValuePair("PageIndex", String.valueOf(page)));
				nvps.add(new BasicNameValuePair("RowCount", String.valueOf(count)));
				nvps.add(new BasicNameValuePair("AreaId", String.valueOf(AreaId)));
				try {
					result = HttpRequest.httprequest(Commons.YEMAO, nvps);
				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				// A failed request leaves result null, so parsing throws and NOTOK is sent, as for
				// a reply that is not code "200".
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						handler.sendEmptyMessage(OK);
					} else {
						handler.sendEmptyMessage(NOTOK);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NOTOK);
				}
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OK:
				loading = false;
				loadtext.setVisibility(View.GONE);
				// result is a shared field; only one page loads at a time, so it holds this page.
				jiexi(result);
				break;
			case NOTOK:
				loading = false;
				// The failed page is asked again on the next scroll to the bottom.
				if (page > 1) {
					page--;
				}
				loadtext.setVisibility(View.GONE);
				Toast.makeText(ShareActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			case GONGGAO_OK:
				jiexiGonggao(resultGonggao);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewbiao:
			finish();
			break;
		}
	}

	@Override
	public void onBottom() {
		// Without hasmore, or while a page is still loading, no request is made; otherwise page is
		// raised and the next page loads.
		if(hasmore && !loading){
			loading = true;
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
}
