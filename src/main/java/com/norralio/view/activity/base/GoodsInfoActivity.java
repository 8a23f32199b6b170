/*
 * Shows one goods item and lets the user pick a spec and quantity, then add it to the cart or buy
 * it at once. onCreate reads the goodsId and typeId extras, wires the buttons through initView and
 * asks GoodsInfoControl for the details, which come back through callBack to fill the page and
 * build one tag per spec. When a user is logged in, LoadingCorner fetches the cart on a worker
 * thread, keeps the body in result and posts OK so that jiexi updates the cart count on the UI
 * thread. The fields shuliang (quantity), leixing (chosen spec id, -1 for none) and price are
 * shared by the click handlers, which keep the buy button greyed while price times quantity is
 * below 5.
 */
package com.norralio.view.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.control.CartControl;
import com.norralio.control.GoodsInfoControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.model.CartModel;
import com.norralio.model.GoodsInfoModel;
import com.norralio.view.activity.login.LoginActivity;
import com.norralio.view.myview.BadgeView;
import com.norralio.view.myview.FlowLayout;
import com.norralio.view.myview.SlipMenuView;
import com.ellefen.http.BaseModel;
import com.ellefen.http.GsonUtil;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GoodsInfoActivity extends Activity implements View.OnClickListener {
	Button[]button;
	Button buttonjian=null;
	Button buttonadd=null;
	int shu;
	TextView textView=null;
	/**
	 * What codes the cart thread posts to handler; only OK is acted on, NOTOK falls through to
	 * default.
	 */
	private static final int NOTOK = 114;
	private static final int OK = 111;
	private int goodsId;

	private AQuery aq;
	private BaseModel<GoodsInfoModel> model;

	private MyScrollView scrollView;
	private FlowLayout flowlayout;

	private BadgeView badge;
	private GsonBuilder builder;
	private Gson gson;
	TextView[] textViews;
	/**
	 * Raw cart response, written by the LoadingCorner thread and read by jiexi only after the OK
	 * message arrives.
	 */
	private String result;
	private  List<CartModel.Goods> goods;
	private ImageView imageView_cart;
	private TextView  corner;
	private TextView  xiangqing;
	/**
	 * Cart entry count shown in corner; set from the server list and then raised locally on each
	 * add.
	 */
	private int goodsize;
	private boolean isOpen;
	private  String spcName;
	private int typeId;
	ImageView  imageView;//商品图片
	
	ImageView xian1;
	/*------用于购买数量加减--------*/
	int shuliang=1;
	/*--用于存储规格类型--*/
	int leixing=-1;

	private double price;
	int[]counts={1,1,1,1,1,1,1,1,1,1,1,1,1,1};
	/**
	 * 购物车信息加载成功后解析
	 */
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case OK:

				jiexi(result); //解析购物车数据
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sets the corner badge from the number of cart entries; with no data list the badge is left
	 * as it was, and an empty list hides it.
	 */
	protected void jiexi(String result) {
		CartModel cartModel = gson.fromJson(result, CartModel.class);

			goods = cartModel.getData();
			if(goods!=null){
	
		goodsize = goods.size();
		if (goods.size() > 0) {
			corner.setText(String.valueOf(goodsize));
			corner.setVisibility(View.VISIBLE);
		} else {
			corner.setVisibility(View.GONE);
		}
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_goods_info);
		ActivityContrl.add(this);
		imageView=(ImageView) findViewById(R.id.imageView_pic);
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenHeight = dm.heightPixels;  
        int screenWidth = dm.widthPixels;  
		xian1=(ImageView) findViewById(R.id.xian1);
		// Both extras fall back to 0 when the launching intent lacks them.
		goodsId = getIntent().getIntExtra("goodsId", 0);
		typeId =getIntent().getIntExtra("typeId", 0);
		
		corner = (TextView) findViewById(R.id.corner);
		scrollView = (MyScrollView) findViewById(R.id.scrollview);
		flowlayout = (FlowLayout) findViewById(R.id.flowlayout);
		builder = new GsonBuilder();
		gson = builder.create();
		
		badge = new BadgeView(this, imageView_cart);
		badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		/**
		 * 初始化
		 */
		initView();
		
		xiangqing=(TextView) findViewById(R.id.xiangqing);
		GoodsInfoControl goodsInfoControl = new GoodsInfoControl();
		// The control receives this activity twice, as context and as the target whose callBack
		// gets the goods details.
		goodsInfoControl.getInfo(this, this, goodsId);
		
		isOpen = getSharedPreferences("Area", MODE_PRIVATE).getBoolean("isOpen", true);
		// Guarded because LoadingCorner reads Commons.userModel.getId() with no null check.
		if(Commons.userModel !=null){
		/**
		 * 购物车信息刷新
		 */
		LoadingCorner();
		}
	}

	/**
	 * Runs the HTTP request off the main thread. If the request throws, result keeps its old value
	 * (null on first load), the JSON parse below fails, the exception is caught and no message is
	 * posted.
	 */
	private void LoadingCorner() {
		new Thread() {
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("UserId", Commons.userModel.getId() + ""));
				try {
					result = HttpRequest.httprequest(Commons.URL_CART, nvps);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// The response's code field is compared as the string "200"; any other value
					// posts NOTOK.
					if (new JSONObject(result).getString("code").equals("200")) {
						handler.sendEmptyMessage(OK);
					} else {
						handler.sendEmptyMessage(NOTOK);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 初始化控件并添加控件监听事件
	 */
	private void initView() {
		buttonjian=(Button) findViewById(R.id.bt01);
		buttonadd=(Button)findViewById(R.id.bt02);
		textView=(TextView)findViewById(R.id.et01);
		// Shows the starting quantity of 1 before any plus or minus click.
		textView.setText(String.valueOf(shuliang));

		buttonjian.setOnClickListener(this);
		buttonadd.setOnClickListener(this);
		
		this.findViewById(R.id.imageView_back).setOnClickListener(this);
		imageView_cart = (ImageView) this.findViewById(R.id.imageView_cart);
		this.findViewById(R.id.imageView_cart).setOnClickListener(this);
		this.findViewById(R.id.textView_bm_add_cart).setOnClickListener(this);
		this.findViewById(R.id.textView_bm_buy).setOnClickListener(this);
	}

	/**
	 * Fills the page from the fetched model and builds the spec tags.
	 */
	public void callBack(final BaseModel<GoodsInfoModel> model) {
		this.model = model;
		
		initGoods(model);
		shu=model.getData().getSpecDtos().size();
		// With no specs the choice section is hidden and leixing is set to 0, so add and buy skip
		// the choose-a-spec prompt.
		if(shu==0){
			TextView guige =(TextView) findViewById(R.id.guige);
			leixing=0;
			guige.setVisibility(View.GONE);
			flowlayout.setVisibility(View.GONE);
			xian1.setVisibility(View.GONE);
		}
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 10;/* 水平间距 */
		lp.rightMargin = 10;
		lp.topMargin = 10;// 垂直间距
		lp.bottomMargin = 10;
		// One slot per spec, so the index stored in each tag lines up with bianse's loop.
		textViews=new TextView[model.getData().getSpecDtos().size()];
		for (int i=0;i<model.getData().getSpecDtos().size();i++) {
				TextView textView = new TextView(this);
				textViews[i]=textView;
				textView.setText(model.getData().getSpecDtos().get(i).getName());
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(13);
				// 标签格式: 规格id@下标
				textView.setTag(model.getData().getSpecDtos().get(i).getId() + "@" + i);
				/*-----设置每个textView背景为默认样式------------------*/
				textView.setBackgroundResource(R.drawable.mbyj);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String str = (String) v.getTag(); 
						String[] st = str.split("@");
						int specId =Integer.valueOf(st[0]);
						int index =Integer.valueOf(st[1]);
						// Kept for the buy path, which copies it into the order as the spec name.
						spcName = model.getData().getSpecDtos().get(index).getName();
					// The spec id, not the list index, is what add and buy send.
					leixing=specId;
					/*----------***表示改变颜色****-------------*/
						bianse(index);
					}
				});
				flowlayout.addView(textView,lp);
			
		}
	}
	
	
	/**
	 * Highlights only the tag at the given index and resets every other tag to the default background,
	 * so exactly one spec appears selected.
	 */
	protected void bianse(int index) {
		for (int i = 0; i <textViews.length; i++) {
				if(i==index){
				textViews[i].setBackgroundResource(R.drawable.xuanzhong);
				}else{
					textViews[i].setBackgroundResource(R.drawable.mbyj);
				}
		}
	}

	/**
	 * Loads the picture, title, description and price, then applies the low-price rule to the buy
	 * button.
	 */
	private void initGoods(BaseModel<GoodsInfoModel> model) {

		aq = new AQuery(this);
		ImageLoadUtil.load(aq, R.id.imageView_pic,
				Commons.URL_BASE_IMAGE + model.getData().getPic(),
				R.drawable.img_default);

		String title = model.getData().getName().toString();
		String xiangqing = model.getData().getSpecs();
		if(xiangqing!=null){
			// The description arrives with literal backslash-n pairs, which are turned into real
			// line breaks here.
			xiangqing = xiangqing.replace("\\n", "\n");
			aq.id(R.id.xiangqing).text(xiangqing+"\n");
				
		}else{
			// Without a description both the heading and the text view are hidden.
			aq.id(R.id.goodxiangqing).visibility(View.GONE);
			aq.id(R.id.xiangqing).visibility(View.GONE);
		}
		if (title != null) {
			aq.id(R.id.textView_goods_title).text(title);
		}

		if (model.getData().getPrice() != null) {
			aq.id(R.id.textView_goods_price).text(
					"￥" + model.getData().getPrice());
		}
		// A goods without a price keeps price at 0, which leaves buy greyed below.
		if (model.getData().getPrice() != null) {
			// The price is a string in the model, so a non-numeric value makes Double.valueOf
			// throw.
			price=Double.valueOf(model.getData().getPrice());
		}
		// 商品单价小于5块钱时购买按钮变灰
		if (price < 5) {
			findViewById(R.id.textView_bm_buy).setBackgroundColor(Color.parseColor("#33666666"));
			findViewById(R.id.textView_bm_buy).setClickable(false);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.textView_bm_add_cart:
			// Checks run in this order: logged in, goods state, chosen spec; each failure shows a
			// toast and returns before any cart call.
			if(Commons.userModel==null){
				Toast.makeText(GoodsInfoActivity.this, "请登录！", Toast.LENGTH_SHORT).show();
				Intent	intent2 = new Intent(GoodsInfoActivity.this, LoginActivity.class);
				startActivity(intent2);	
				return;
			}
				
			// A goods state of 9 is refused with the toast shown.
			if(model.getData().getState()==9){
				Toast.makeText(GoodsInfoActivity.this, "该商品已下架！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(leixing==-1){
				//提示选择类型
				Toast.makeText(GoodsInfoActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
				return;
			}
		  
			CartControl cartControl = new CartControl();
			cartControl.add(this, GoodsInfoActivity.this,
					Commons.userModel.getId(), goodsId,  shuliang, leixing,typeId);
	
			// The badge is raised straight away, without waiting for the cart call's reply.
			goodsize++;
			corner.setText(String.valueOf(goodsize));
			corner.setVisibility(View.VISIBLE);
			break;
		case R.id.textView_bm_buy:

			if (Commons.userModel == null) {
				Toast.makeText(GoodsInfoActivity.this, "请登录！", Toast.LENGTH_SHORT)
						.show();
			
				intent = new Intent(this, LoginActivity.class);

				startActivity(intent);	

				return;
			}
			if(model.getData().getState()==9){
				Toast.makeText(GoodsInfoActivity.this, "该商品已下架！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(leixing==-1){
				//提示选择类型
				Toast.makeText(GoodsInfoActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
				
				return;
			}
		  
			
			// Direct purchase skips the cart: one checked entry with id 0 is wrapped in a
			// CartModel and sent as JSON together with typeId.
			intent = new Intent(this, BuyActivity.class);

			CartModel cartModel = new CartModel();
			ArrayList<CartModel.Goods> gs = new ArrayList<CartModel.Goods>();
			CartModel.Goods g = cartModel.new Goods();
			g.setChecked(true);
			g.setCounts(shuliang);
			g.setGoodId(model.getData().getId());
			g.setId(0);
			g.setName(model.getData().getName());
			g.setPic(model.getData().getPic());
			// spcName stays null when no tag was clicked, as with goods that have no specs, so the
			// spec name is left unset.
			if(spcName!=null){
				g.setSpecName(spcName);
			}
			g.setPrice(model.getData().getPrice());
			g.setSpecId(leixing);
			gs.add(g);
			cartModel.setData(gs);
			intent.putExtra("typeId", typeId);
			intent.putExtra("json",  GsonUtil.getJson(cartModel));
			
			startActivity(intent);
			break;

		case R.id.imageView_back:
			finish();
			break;

		case R.id.imageView_cart:
			// 跳转到主页的购物车标签
			Intent intent_main=new Intent(this, MainActivity2.class);
			intent_main.putExtra("index", 1);
			// CLEAR_TOP reuses a MainActivity2 already in the task and removes the activities
			// above it; index 1 selects the cart tab.
			intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			startActivity(intent_main);
			
			break;
		// Quantity never goes below 1. Example: with price 2.5, going from 2 to 1 gives 2.5, below
		// 5, so buy is greyed; at 2 the total is 5.0 and buy is enabled again.
		case R.id.bt01:
			//减
			if(shuliang>1){
				shuliang--;
				textView.setText(String.valueOf(shuliang));

				if (price * shuliang < 5) {
					findViewById(R.id.textView_bm_buy).setBackgroundColor(Color.parseColor("#33666666"));
					findViewById(R.id.textView_bm_buy).setClickable(false);
					return;
				}
				findViewById(R.id.textView_bm_buy).setBackgroundColor(Color.parseColor("#00a5fe"));
				findViewById(R.id.textView_bm_buy).setClickable(true);
			}
			break;
		case R.id.bt02:
			//加
			shuliang++;

			textView.setText(String.valueOf(shuliang));

			if (price * shuliang < 5) {
				findViewById(R.id.textView_bm_buy).setBackgroundColor(Color.parseColor("#33666666"));
				findViewById(R.id.textView_bm_buy).setClickable(false);
				return;
			}
			findViewById(R.id.textView_bm_buy).setBackgroundColor(Color.parseColor("#00a5fe"));
			findViewById(R.id.textView_bm_buy).setClickable(true);
			
			break;	
		
		default:
			break;
		}
	}
	
	

	/**
	 * Takes a spec and count chosen in a SlipMenuView: dataState 1 adds to the cart and 2 buys
	 * directly; other values do nothing.
	 */
	private SlipMenuView.OnResultListener onResultListener = new SlipMenuView.OnResultListener() {

		@Override
		public void cancel() {

		}

		@Override
		public void onResult(GoodsInfoModel.Spec spec, int counts, int dataState) {

			Intent intent = null;
			switch (dataState) {
			case 1:
				// A missing login only shows a toast here; no login screen is opened.
				if (Commons.userModel == null) {
					Toast.makeText(GoodsInfoActivity.this, "请登录！", Toast.LENGTH_SHORT)
							.show();
				
					return;
				}
				
				
				CartControl cartControl = new CartControl();
				cartControl.add(GoodsInfoActivity.this, GoodsInfoActivity.this,
						Commons.userModel.getId(), goodsId, counts, spec.getId(),typeId);
				
				
				break;
			case 2:

				if (Commons.userModel == null) {
					Toast.makeText(GoodsInfoActivity.this, "请登录！", Toast.LENGTH_SHORT)
							.show();
		
					return;
				}else{
				// Unlike the buy button path, this order omits typeId, the spec name and the goods
				// state check.
				intent = new Intent(GoodsInfoActivity.this, BuyActivity.class);

				CartModel cartModel = new CartModel();
				ArrayList<CartModel.Goods> gs = new ArrayList<CartModel.Goods>();
				CartModel.Goods g = cartModel.new Goods();
				g.setChecked(true);
				g.setCounts(counts);
				g.setGoodId(model.getData().getId());
				g.setId(0);
				g.setName(model.getData().getName());
				g.setPic(model.getData().getPic());
				g.setPrice(model.getData().getPrice());
				g.setSpecId(spec.getId());
				gs.add(g);
				cartModel.setData(gs);

				intent.putExtra("json", GsonUtil.getJson(cartModel));
	}
				
				
				// Reached only from the else branch, because a missing login returns before intent
				// is needed.
				startActivity(intent);
				break;

			default:
				break;
			}

		}

	};
}
