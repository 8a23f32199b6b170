/*
 * Home screen for a chosen school building: it sizes the ad banner and two rows of tiles from the
 * screen height, then restores the area saved in the "Area" preferences or, when no building is
 * saved, starts Baidu location and chains a schools lookup, a buildings lookup and a save of the
 * first building found. Each network call runs on its own thread, stores the raw reply in a field
 * and posts only a message code to handler, which parses that field on the main thread with Gson.
 * judge fetches the open state of the saved area; jiexi2 keeps the per-section states that onClick
 * passes to the screens it opens, and stores an "isOpen" flag. Pull-to-refresh repeats the
 * HomeControl request and judge; LoadData fills the banner and onRefreshComplete ends the refresh
 * animation.
 */
package com.norralio.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.control.HomeControl;
import com.norralio.flycard.R;
import com.norralio.model.CitysInfo;
import com.norralio.model.HomeModel;
import com.norralio.model.JudgeInfo;
import com.norralio.view.activity.address.CityAndSchool;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.norralio.view.activity.base.LunchActivity;
import com.norralio.view.activity.base.SerchActivity;
import com.norralio.view.activity.base.SupermarketsActivity;
import com.norralio.view.activity.pay.MyMoneyActivity;
import com.norralio.view.activity.mycenter.MessageCenterActivity;
import com.norralio.view.activity.mycenter.PartTimeJobActivity;
import com.norralio.view.activity.mycenter.ShareActivity;
import com.ellefen.http.BaseModel;
import com.ellefen.view.SlideShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HomeFragment2 extends Activity implements View.OnClickListener {
	private RelativeLayout title;
	private LinearLayout supermarket;
	private SlideShowView ads;
	private TextView title_text;
	private EditText serch_edit;
	private LinearLayout part_time_job, char_button;
	private LinearLayout lunch, dinner, breakfast;
	private LocationClient mLocationClient;
	MyLocationListener mLocationListener;
	private GsonBuilder builder;
	private Gson gson;
	private static final int SCHOOLS = 111;
	private static final int BUILDING = 112;
	private static final int JUDGE = 113;
	private String city = "石家庄";
	private PullToRefreshScrollView scrollView;
	private int lunHight, superHight;
	private ImageView message_news;
	private SharedPreferences mySharedPreferences;
	private SharedPreferences.Editor editor;
	private String savedSchool, savedBuilding;
	private String building;
	private String school;
	private LinearLayout linear_first, linear_sconed;
	private int lunch_state, dinner_state, supermarket_state, night_state;
	private int AreaId;
	int mScreenWidth, mScreenHeight;
	private JudgeInfo judgeinfo;
	private String result;
	private TextView xiuxi;
	Context context;
	private List<CitysInfo.Citys> citys;
	private List<CitysInfo.Citys> buildings;
	private String resultBuilding;
	private String resultSchool;
	LatLng latLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.fragment_home2);
		builder = new GsonBuilder();
		gson = builder.create();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// The area below a fixed 250dp top is split 2/5 to the banner and 3/10 to each of the two
		// tile rows, which adds up to all of it; e.g. height 1920 and top 750 leave 1170, giving
		// 468 and 351 after integer division.
		int top = dip2px(this, 250.0f);
		lunHight = (mScreenHeight - top) * 2 / 5;
		superHight = (mScreenHeight - top) * 3 / 10;
		ads = (SlideShowView) findViewById(R.id.slideShowView);
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) ads
				.getLayoutParams();
		localLayoutParams.height = lunHight;
		ads.setLayoutParams(localLayoutParams);
		xiuxi = (TextView) findViewById(R.id.xiuxi);
		linear_first = (LinearLayout) findViewById(R.id.linear_first);
		linear_sconed = (LinearLayout) findViewById(R.id.linear_sconed);
		LinearLayout.LayoutParams layoutParamfirest = (LinearLayout.LayoutParams) linear_first
				.getLayoutParams();
		layoutParamfirest.height = superHight;
		linear_first.setLayoutParams(layoutParamfirest);
		LinearLayout.LayoutParams layoutParamsconed = (LinearLayout.LayoutParams) linear_sconed
				.getLayoutParams();
		layoutParamsconed.height = superHight;
		linear_sconed.setLayoutParams(layoutParamsconed);
		title = (RelativeLayout) findViewById(R.id.title);
		title.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		supermarket = (LinearLayout) findViewById(R.id.supermarket);
		supermarket.setOnClickListener(this);
		// The saved school and building names default to "" and AreaId to 0 when nothing has been
		// stored yet.
		mySharedPreferences = getSharedPreferences("Area", Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		savedSchool = mySharedPreferences.getString("school", "");
		savedBuilding = mySharedPreferences.getString("building", "");
		AreaId = mySharedPreferences.getInt("AreaId", 0);
		// An empty saved building means no area has been chosen yet. Only this path creates
		// mLocationClient, and onStart, onStop and onActivityResult repeat the same test before
		// touching it.
		if (savedBuilding == null || savedBuilding.equals("")) {
			initLocation();
			loadSchool();
		} else {
			// School and building names are joined with no separator, the same form that jiexi1
			// and onActivityResult write.
			title_text.setText(savedSchool + savedBuilding);
			judge(AreaId);

		}
		message_news = (ImageView) findViewById(R.id.message_news);
		message_news.setOnClickListener(this);
		part_time_job = (LinearLayout) findViewById(R.id.part_time_job);
		part_time_job.setOnClickListener(this);
		char_button = (LinearLayout) findViewById(R.id.char_button);
		char_button.setOnClickListener(this);
		lunch = (LinearLayout) findViewById(R.id.lunch);
		lunch.setOnClickListener(this);
		dinner = (LinearLayout) findViewById(R.id.dinner);
		dinner.setOnClickListener(this);
		breakfast = (LinearLayout) findViewById(R.id.breakfast);
		breakfast.setOnClickListener(this);
		this.scrollView = ((PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_home));
		// listener is a field initialised while the activity is constructed, so it already exists
		// when onCreate runs here.
		this.scrollView.setOnRefreshListener(this.listener);
		serch_edit = (EditText) findViewById(R.id.serch_edit);
		serch_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// 获取搜索框信息，传递给列表
				String content = HomeFragment2.this.serch_edit.getText()
						.toString();
				// An empty query opens nothing, but the box is cleared either way, and returning
				// false leaves the action unconsumed.
				if (!content.equals("")) {
					Intent intent = new Intent(HomeFragment2.this,
							SerchActivity.class);
					intent.putExtra("keyword", content);
					intent.putExtra("type", 2);
					startActivity(intent);
				}
				serch_edit.setText("");
				return false;
			}
		});
		HomeControl control = new HomeControl();
		control.request(HomeFragment2.this, HomeFragment2.this);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * handleMessage and the jiexi parsers run on the main thread while the replies arrive on
	 * worker threads.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCHOOLS:
				jiexi(resultSchool);
				break;
			case BUILDING:
				jiexi1(resultBuilding);
				break;
			case JUDGE:
				jiexi2(result);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * A refresh repeats only the banner request and judge; the saved area itself is not looked up
	 * again.
	 */
	private PullToRefreshBase.OnRefreshListener<ScrollView> listener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			HomeControl control = new HomeControl();
			control.request(HomeFragment2.this, HomeFragment2.this);
			judge(AreaId);
		}
	};

	/**
	 * A reply whose data id is 0 is turned into all flags 1, so with state 1 the closed notice
	 * shows, "isOpen" becomes false and every section state passed on by onClick is 1. A null
	 * reply or null data changes nothing.
	 */
	protected void jiexi2(String result) {
		judgeinfo = gson.fromJson(result, JudgeInfo.class);
		if (judgeinfo != null) {
			JudgeInfo.Judge data = judgeinfo.getData();
			if (data != null) {
				if (data.getId() == 0) {
					data.setDinner(1);
					data.setLunch(1);
					data.setState(1);
					data.setSupermarket(1);
					data.setNightclub(1);
				}
				if (data.getState() == 1) {
					xiuxi.setVisibility(View.VISIBLE);
					editor.putBoolean("isOpen", false);
				} else {
					xiuxi.setVisibility(View.GONE);
					editor.putBoolean("isOpen", true);
				}
				editor.commit();
				// These four states stay 0 until a JUDGE reply is parsed, and onClick passes them
				// on unchanged as the "open" extra.
				lunch_state = data.getLunch();
				dinner_state = data.getDinner();
				supermarket_state = data.getSupermarket();
				night_state = data.getNightclub();
			}
		}
	}

	/**
	 * Posts JUDGE only when the reply's "code" is "200". A request failure clears result, and a
	 * null or malformed reply is only logged.
	 */
	private void judge(final int id) {
		new Thread() {
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// The area id goes out as "Building"; when no area was ever saved, AreaId is still
				// 0 and 0 is sent.
				nvps.add(new BasicNameValuePair("Building", String.valueOf(id)));
				try {
					result = HttpRequest.httprequest(Commons.JUDGE, nvps);

				} catch (Exception e) {
					e.printStackTrace();
					result = null;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						handler.sendEmptyMessage(JUDGE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();

	}

	/**
	 * Reads citys, set by jiexi, which is the only caller of loadBuilding, so citys holds at least
	 * one school by the time the BUILDING reply arrives. Only the first school and first building
	 * are used.
	 */
	protected void jiexi1(String result) {
		CitysInfo citysInfo = gson.fromJson(result, CitysInfo.class);
		if (citysInfo != null) {
			buildings = citysInfo.getData();
			if (buildings != null) {
				if (buildings.size() > 0) {
					editor.putString("city", city);
					editor.putString("school", citys.get(0).getAreaName());
					editor.putString("building", buildings.get(0).getAreaName());
					editor.putInt("AreaId", buildings.get(0).getId());
					editor.commit();
					title_text
							.setText(citys.get(0).getAreaName()
									+ buildings.get(0).getAreaName());
					 AreaId = buildings.get(0).getId();
					// The area is saved: the first run is over, so the location stops here.
					savedBuilding = buildings.get(0).getAreaName();
					mLocationClient.stop();
				} else {
					title_text.setText(citys.get(0).getAreaName());
				}
				judge(AreaId);
			}
		}
	}

	/**
	 * Only the first school returned starts a buildings lookup; an empty or null list ends the
	 * chain without touching the title.
	 */
	protected void jiexi(String result) {
		CitysInfo citysInfo = gson.fromJson(result, CitysInfo.class);
		if (citysInfo != null) {
			citys = citysInfo.getData();
			if (citys != null) {
				if (citys.size() > 0) {
					loadBuilding(citys.get(0).getId());
				}

			}
		}

	}

	protected void loadBuilding(final int id) {
		new Thread() {
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// The buildings request sends the chosen school's id as "SuperId".
				nvps.add(new BasicNameValuePair("SuperId", String.valueOf(id)));
				try {
					resultBuilding = HttpRequest.httprequest(Commons.BUILDING,
							nvps);
				} catch (Exception e) {
					e.printStackTrace();
					resultBuilding = null;
				}
				try {
					JSONObject jsonObject = new JSONObject(resultBuilding);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						handler.sendEmptyMessage(BUILDING);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 1 opens the area picker; onActivityResult does not check the request or
		// result code, only that data is present.
		case R.id.title:
			Intent intentsc = new Intent(this, CityAndSchool.class);
			intentsc.putExtra("city", city);
			intentsc.putExtra("from", 1);
			startActivityForResult(intentsc, 1); // 需要接收的页面的返回值
			break;
		case R.id.supermarket:
			Intent intent = new Intent(this, SupermarketsActivity.class);
			intent.putExtra("typeId", 20);
			// Each section screen gets the state stored by jiexi2 as "open" alongside its fixed
			// typeId.
			intent.putExtra("open", supermarket_state);
			startActivity(intent);
			break;
		case R.id.dinner:
			Intent intent2 = new Intent(this, LunchActivity.class);
			intent2.putExtra("name", "非卡晚餐");
			intent2.putExtra("open", dinner_state);
			intent2.putExtra("typeId", 19);
			startActivity(intent2);
			break;
		case R.id.lunch:
			Intent intent3 = new Intent(this, LunchActivity.class);
			intent3.putExtra("name", "非卡午餐");
			intent3.putExtra("open", lunch_state);
			intent3.putExtra("typeId", 18);
			startActivity(intent3);
			break;
		case R.id.breakfast:
			Intent intent5 = new Intent(this, ShareActivity.class);
			intent5.putExtra("typeId", 17);
			intent5.putExtra("open", night_state);
			startActivity(intent5);
			break;
		case R.id.char_button:
			// With no userModel, the money and part-time screens show a toast instead of opening.
			if (Commons.userModel == null) {
				Toast.makeText(this, "请登录！", Toast.LENGTH_SHORT).show();
			} else {

				Intent intent4 = new Intent(this, MyMoneyActivity.class);
				startActivity(intent4);
			}

			break;
		case R.id.part_time_job:
			if (Commons.userModel == null) {
				Toast.makeText(this, "请登录！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent6 = new Intent(this, PartTimeJobActivity.class);
				startActivity(intent6);
			}
			break;
		case R.id.message_news:
			Intent intent7 = new Intent(this, MessageCenterActivity.class);
			startActivity(intent7);

			break;
		default:
			break;
		}
	}

	public void LoadData(BaseModel<HomeModel> model) {

		// Only the "top" list of the home data feeds the banner.
		ArrayList<HomeModel.Top> adlist = model.getData().getTop();
		addData2AdView(adlist);

	}

	public void addData2AdView(ArrayList<HomeModel.Top> ads) {

		ArrayList<HashMap<String, Object>> listImg = new ArrayList<HashMap<String, Object>>();
		// Each banner entry is a map holding the full image URL (image base plus the picture
		// path), the title and the row itself under "dto"; the click handler below reads "dto"
		// back from the tapped view's tag to get the goods id.
		for (HomeModel.Top ad : ads) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", Commons.URL_BASE_IMAGE + ad.getPic());
			item.put("title", ad.getTitle());
			item.put("dto", ad);
			listImg.add(item);
		}
		/* 设置广告栏点击事件 */
		this.ads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> tag = (HashMap<String, Object>) v
						.getTag();
				HomeModel.Top row = (HomeModel.Top) tag.get("dto");
				Intent intent = new Intent(HomeFragment2.this,
						GoodsInfoActivity.class);
				intent.putExtra("goodsId", row.getGoodId());
				startActivity(intent);
			}
		});
		this.ads.setImages(listImg);
		this.ads.play();
	}

	public void onRefreshComplete() {
		this.scrollView.onRefreshComplete();
	}

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.longitude(location.getLongitude())
					.direction(location.getDirection())
					.latitude(location.getLatitude()).build();
			// Every fix, once per second with the 1000ms scan span, replaces city (a fix without
			// one keeps the city used so far) and starts another schools lookup, until jiexi1 has
			// saved the first building or the user has picked one, and the client is stopped.
			if (location.getCity() != null) {
				city = location.getCity();
			}
			loadSchool();
		}
	}

	@Override
	protected void onStop() {
		// Location is paused while the screen is hidden, but only during the first run; after a
		// building is saved the client is already stopped and is not touched again.
		super.onStop();
		if (savedBuilding == null || savedBuilding.equals("")) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the first-run location when the screen comes back, unless it is already
		// running.
		if (savedBuilding == null || savedBuilding.equals("")) {
			if (!mLocationClient.isStarted()) {
				mLocationClient.start();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On a launch with a saved area, both onCreate and onResume call judge, so the state is
		// fetched twice and the later reply wins.
		if (AreaId != 0) {
			judge(AreaId);
		}
	}

	private void initLocation() {
		// 定位初始化
		context = this;
		mLocationClient = new LocationClient(this);
		mLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		// bd09ll coordinates, high-accuracy mode and address lookup make getCity available in each
		// fix, and the 1000ms scan span keeps fixes coming until stop is called.
		option.setCoorType("bd09ll");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setNeedDeviceDirect(true);
		option.setScanSpan(1000);

		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void loadSchool() {
		new Thread() {
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// The city sent is whatever city holds when the thread runs: the default on the
				// first call, later the last fix.
				nvps.add(new BasicNameValuePair("areaName", city));
				try {
					resultSchool = HttpRequest.httprequest(Commons.SCHOOLS,
							nvps);
				} catch (Exception e) {
					e.printStackTrace();
					resultSchool = null;
				}
				try {
					JSONObject jsonObject = new JSONObject(resultSchool);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						handler.sendEmptyMessage(SCHOOLS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// AreaId is reread from the preferences, while the names shown come from the returned
			// extras.
			AreaId = mySharedPreferences.getInt("AreaId", 0);
			school = data.getStringExtra("school");
			building = data.getStringExtra("building");
			title_text.setText(school + building);
			judge(AreaId);
			// The user's pick ends the first run: locating stops, so no later fix overwrites it.
			if (savedBuilding == null || savedBuilding.equals("")) {
				mLocationClient.stop();
			}
			savedBuilding = building;
		}
	}

	/**
	 * Converts dp to pixels, adding 0.5 so the int cast rounds to the nearest pixel; e.g. 250dp at
	 * density 2.75 gives 687.5 + 0.5 = 688.
	 */
	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5F);
	}

	/**
	 * Static, so every instance of this class shares the one back-press flag.
	 */
	private static Boolean isQuit = false;
	Timer timer = new Timer();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only arms isQuit, which the timer clears after 2000ms; a second
		// press within that window finishes and ends the process. super is never called, so a
		// single press does not close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isQuit) {
				isQuit = true;
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						isQuit = false;
					}
				};
				timer.schedule(task, 2000);
			} else {
				finish();
				System.exit(0);
			}
		}
		return false;

	}
}
