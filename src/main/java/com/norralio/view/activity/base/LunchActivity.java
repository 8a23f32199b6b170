/*
 * Shows a two-column waterfall of goods for one type, loading more pages as the user scrolls to
 * the bottom, with a notice line above it. onCreate reads the extras and the saved area id, builds
 * two vertical columns each half the screen wide, and starts the notice and first-page requests on
 * background threads. Each thread stores the raw response in a field and posts a message; the
 * handler, on the UI thread, parses it: jiexi appends the goods and draws only the newest page,
 * jiexiGonggao shows the first notice. The page, hasmore and loading fields are shared by
 * onBottom, loadMile and the handler.
 */
package com.norralio.view.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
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
import com.norralio.model.GonggaoInfo;
import com.norralio.model.GoodsInfo;
import com.norralio.model.HomeModel;
import com.norralio.view.myview.LazyScrollView;
import com.norralio.view.myview.ZuheView;
import com.ellefen.http.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LunchActivity extends Activity implements View.OnClickListener, LazyScrollView.OnScrollListener{
	private ImageView imageViewbiao;
	private TextView textView111;
	private LinearLayout waterfall_container;
	private ProgressBar loadtext;
	private LazyScrollView lazyScrollView;
	private int item_width;
	private ArrayList<LinearLayout> linearLayouts;
	private ArrayList<HomeModel.Hot> hots=new ArrayList<HomeModel.Hot>();
	private static final int OK=111;
	/**
	 * Raw response of the latest meal request, written by the loader thread and read by the
	 * handler only after OK arrives.
	 */
	private String result;
	private static final int NOTOK=114;
	private static final int NOMORE=113;
	private int page=1;
	/**
	 * Set from hasNext of the latest parsed page; it stays false until the first page parses, so
	 * onBottom does nothing before then.
	 */
	private boolean hasmore;
	/**
	 * True from onBottom until the handler receives OK or NOTOK, so only one page request runs at
	 * a time.
	 */
	private boolean loading;
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread, where the views may be
	 * touched.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case OK:
				loading=false;
				loadtext.setVisibility(View.GONE);
				jiexi(result);
				break;
			case NOTOK:
				loading=false;
				// The failed page is asked again on the next scroll to the bottom.
				if (page>1) {
					page--;
				}
				loadtext.setVisibility(View.GONE);
				Toast.makeText(LunchActivity.this, "加载失败",Toast.LENGTH_SHORT).show();						
				break;
			// OOKK is posted only for a notice response with code "200"; a non-200 code or an
			// exception in that thread posts nothing, and the notice text stays as laid out.
			case OOKK:
				jiexiGonggao(resultGonggao);								
				break;
			default:
				break;
			}
			
		};
	};
	private int current_page = 0 ;
	/**
	 * Page size used to slice good in addImage; it has to match the RowCount of 30 that loadMile
	 * sends, or pages would skip or repeat goods.
	 */
	private int count = 30 ;
	/**
	 * Number of columns built in onCreate and the value at which addImage wraps the column index
	 * back to 0.
	 */
	private int column = 2 ;
	/**
	 * Every good loaded so far, across all pages; cleared only when page 1 parses.
	 */
	private List<GoodsInfo.Goods.Good> good=new ArrayList<GoodsInfo.Goods.Good>();
	private String resultGonggao;
	private static final int OOKK = 115;
	private int typeId;
	private int gao;
	private String name;
	private TextView gonggao;
	/**
	 * Notice type sent by loadGonggao: typeId 18 gives 1, 19 gives 2, and any other type leaves 0.
	 */
	private int id;
	private int open;
	private int AreaId;
	private GsonBuilder builder;
	private Gson gson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lunch_dinner);
		Intent intent=getIntent();	
		typeId = intent.getIntExtra("typeId", 0);
		name=intent.getStringExtra("name");
		open=intent.getIntExtra("open", 0);
		SharedPreferences preferences=getSharedPreferences("Area", MODE_PRIVATE);
		 AreaId=preferences.getInt("AreaId", 0);
		builder=new GsonBuilder();
		gson=builder.create();
		if (typeId==18) {
			id=1;
		}
		if (typeId==19) {
			id=2;
		}
		
		 gonggao=(TextView) findViewById(R.id.gonggao);
		 lazyScrollView = (LazyScrollView) findViewById(R.id.waterfall_scroll);
		 lazyScrollView.getView();
		 lazyScrollView.setOnScrollListener(this);
		 waterfall_container = (LinearLayout) findViewById(R.id.waterfall_container);
		 loadtext=(ProgressBar) findViewById(R.id.loadtext);
		 // Each column takes half the display width, e.g. 540 px on a 1080 px wide screen.
		 item_width = getWindowManager().getDefaultDisplay().getWidth() / 2;
		 linearLayouts = new ArrayList<LinearLayout>();
		 loadtext.setVisibility(View.GONE);
		 for (int i = 0; i < column; i++) {
				LinearLayout linearLayout = new LinearLayout(this);
				LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
						item_width, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
				linearLayout.setLayoutParams(itemParam);
				linearLayouts.add(linearLayout);
				waterfall_container.addView(linearLayout);
			}
		// The handler runs posted messages only after onCreate returns, so initView running after
		// the loads start still sets its views before any response is shown.
		loadGonggao();
		loadMile();
		initView();
		
	}
	/**
	 * Shows only the first notice in the parsed list; an empty list leaves the text unchanged.
	 */
	protected void jiexiGonggao(String resultGonggao) {
		List<GonggaoInfo.Gonggao> gonggaos=new ArrayList<GonggaoInfo.Gonggao>();
		GonggaoInfo gonggaoInfo=gson.fromJson(resultGonggao, GonggaoInfo.class);
		gonggaos=gonggaoInfo.getData();
		if (gonggaos.size()>0) {
			gonggao.setText(gonggaos.get(0).getNotice());
		}
		
	}
	private void loadGonggao() {
		new Thread(){
			public void run() {
				super.run();
				List<NameValuePair> nvps=new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("typeId", String.valueOf(id)));
				try {
					resultGonggao=HttpRequest.httprequest(Commons.GONGGAO, nvps);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					JSONObject jsonObject=new JSONObject(resultGonggao);
					String code=jsonObject.getString("code");
					if (code.equals("200")) {
						handler.sendEmptyMessage(OOKK);
					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	@SuppressLint("NewApi")
	protected void jiexi(String result) {
		GoodsInfo goodsInfo=gson.fromJson(result, GoodsInfo.class);
		if (goodsInfo!=null) {
			GoodsInfo.Goods goods=goodsInfo.getData();
			if (goods!=null) {
				List<GoodsInfo.Goods.Good> goods2=new ArrayList<GoodsInfo.Goods.Good>();
				goods2=goods.getData();
				if (page==1) {
					good.clear();
				}
				for (int i = 0; i < goods2.size(); i++) {		
					good.add(goods2.get(i));
				}
				hasmore = goods.isHasNext();
				addImage(page-1,count);
			}
		}
		
	}
	/**
	 * The column index j cycles 0, 1, 0, 1, so items alternate between columns; e.g. with 45 goods
	 * on page 2, i runs 30 to 44 and draws 15 items, with 30 on the left and 31 on the right.
	 */
	private void addImage(int current_page,int count) {
		int j = 0;
		int imagecount = good.size();
		for (int i = current_page * count; i < (current_page + 1) * count
				&& i < imagecount; i++) {
			addBitMapToImage(good.get(i),j,i);
			++j;
			if (j >= column) {
				j = 0;
			}
		}
	}
	private void addBitMapToImage(final GoodsInfo.Goods.Good item, int j, int i) {
		ZuheView zView=new ZuheView(this);
		zView.setText(item.getName());
		zView.setTextPrice("￥"+item.getPrice());
		// The left column gets right padding as a gutter; both columns get bottom padding.
		if (j==0) {
			zView.setPadding(0, 0, 5, 5);
		} else if (j==1) {
			zView.setPadding(0, 0, 0, 5);
		}
		AQuery aq=new AQuery(zView);
		// The image URL is the base image URL plus the item's pic, with img_default shown until it
		// loads.
		ImageLoadUtil.load(aq, R.id.imageView_grid_home_class, Commons.URL_BASE_IMAGE
				+ item.getPic(), R.drawable.img_default);
		
		zView.setTag(i);
		linearLayouts.get(j).addView(zView);
		zView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {			
				// Opens the goods details with this item's id and the current typeId.
				Intent intent=new Intent(LunchActivity.this, GoodsInfoActivity.class);
				intent.putExtra("goodsId", item.getId());
				intent.putExtra("typeId", typeId);
				startActivity(intent);
			}
		});
		loadtext.setVisibility(View.GONE);
	}
	private void loadMile() {
		new Thread(){
			public void run() {
				super.run();
				List<NameValuePair> nvps=new ArrayList<NameValuePair>();
					// PageIndex is read from page when the thread runs, after onBottom has already
					// advanced it.
					nvps.add(new BasicNameValuePair("TypeId", String.valueOf(typeId)));
					nvps.add(new BasicNameValuePair("PageIndex", String.valueOf(page)));
					nvps.add(new BasicNameValuePair("RowCount", String.valueOf(30)));
					nvps.add(new BasicNameValuePair("AreaId", String.valueOf(AreaId)));
					try {
						result=HttpRequest.httprequest(Commons.MEAL, nvps);
					} catch (Exception e1) {
						e1.printStackTrace();
						// An earlier page's answer must not be shown again as this page.
						result=null;
					}
					try {
						JSONObject jsonObject=new JSONObject(result);
						String code=jsonObject.getString("code");
						if (code.equals("200")) {
							// Only code "200" counts as success; any other code, or an exception
							// while parsing, posts NOTOK, which hides the spinner and puts page
							// back.
							handler.sendEmptyMessage(OK);
							}
						else{
							handler.sendEmptyMessage(NOTOK);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(NOTOK);
					}				
			}
		}.start();
	}
	private void initView() {   
        textView111  = (TextView) findViewById(R.id.textView111);
       // The red "(休息中)" suffix is appended only when open is 1; String.valueOf turns a null name
       // into the text "null".
       String restSuffix = "<font color=\"#ff0000\">(休息中)<font/>";
       if (open==1) {
    	   textView111.setText(new SpannableStringBuilder(String.valueOf(name)).append(Html.fromHtml(restSuffix)));
           
       }else{
    	   textView111.setText(name);
       }
       imageViewbiao=(ImageView) findViewById(R.id.imageViewbiao);
        imageViewbiao.setOnClickListener(this);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewbiao:
			// The back image simply closes this screen.
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onTop() {
		
	}

	@Override
	public void onBottom() {	
		// The next page is requested only while the last response reported hasNext and no page is
		// still loading; a failed load puts page back.
		if (hasmore&&!loading) {
			loading=true;
			loadtext.setVisibility(View.VISIBLE);
			page++;
			loadMile();
		}
	}

	@Override
	public void onScroll() {
		
	}

}
