/*
 * Shows a filterable list of cities. loadCitys sends the request with Level=2 on a worker thread
 * and stores the raw reply in resultCitys; when the reply's code is "200", it posts CITYS to
 * handler. handler parses the reply with Gson into citys on the UI thread and calls filter. filter
 * rebuilds shown from citys by substring match against the typed text and sets a new adapter. A
 * tap returns the city from shown at the tapped position.
 */
package com.norralio.view.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norralio.adapter.SchoolAdapter;
import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.flycard.R;
import com.norralio.model.CitysInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 城市选择页：城市列表来自AreaQueryByLevelServlet，选中的城市以"city"返回给CityAndSchool
 */
public class CitysActivity extends Activity {
	/**
	 * Message code sent from the worker thread to handler.
	 */
	private static final int CITYS = 110;
	private ListView country_lvcountry;
	private EditText filter_edit;
	private TextView now_city;
	/**
	 * Written by the worker thread and read by handler once the CITYS message arrives.
	 */
	private String resultCitys;
	private List<CitysInfo.Citys> citys = new ArrayList<CitysInfo.Citys>();
	/**
	 * The cities currently on screen. Click positions index into this list, not into citys.
	 */
	private List<CitysInfo.Citys> shown = new ArrayList<CitysInfo.Citys>();
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citys);
		gson = new GsonBuilder().create();
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		now_city = (TextView) findViewById(R.id.now_city);
		// Shows the city passed in by the caller; a missing extra leaves the label empty.
		now_city.setText(getIntent().getStringExtra("city"));
		country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
		country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position comes from the adapter that filter built on shown, so it matches the
				// filtered list.
				intent.putExtra("city", shown.get(position).getAreaName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		filter_edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Runs on every edit. Before the cities arrive, citys is empty and the list stays
				// empty.
				filter();
			}
		});
		loadCitys();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == CITYS) {
				CitysInfo info = gson.fromJson(resultCitys, CitysInfo.class);
				// A reply without data leaves citys and the list unchanged.
				if (info != null && info.getData() != null) {
					citys = info.getData();
					filter();
				}
			}
		}
	};

	/** 按输入框内容筛选城市 */
	private void filter() {
		// String.contains matches every name when the key is empty, so a cleared box lists all
		// cities. Matching is case-sensitive.
		String key = filter_edit.getText().toString();
		shown = new ArrayList<CitysInfo.Citys>();
		for (CitysInfo.Citys c : citys) {
			if (c.getAreaName().contains(key)) {
				shown.add(c);
			}
		}
		country_lvcountry.setAdapter(new SchoolAdapter(this, shown));
	}

	/** 城市为第2级区域 */
	private void loadCitys() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("Level", "2"));
				try {
					resultCitys = HttpRequest.httprequest(Commons.CITYS, nvps);
					JSONObject jsson = new JSONObject(resultCitys);
					// Only a reply whose code field is "200" reaches the UI. Other codes, network
					// errors and parse errors end after the stack trace is printed.
					if (jsson.getString("code").equals("200")) {
						handler.sendEmptyMessage(CITYS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
