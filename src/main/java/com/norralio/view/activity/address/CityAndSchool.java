/*
 * Lets the user pick a school within a city and then a building within that school. The schools
 * for the current city are fetched on a background thread into resultSchool. When the reply's code
 * is "200", a handler message makes the UI thread parse it into the list. Tapping a school does
 * the same for buildings through resultBuilding and shows them in a dialog. The chosen building is
 * either saved to the "Area" preferences and returned with result code 1, or returned with its ids
 * and result code 2, depending on the integer extra "from" (default 1).
 */
package com.norralio.view.activity.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class CityAndSchool extends Activity implements View.OnClickListener {
	private TextView title_text;
	private String resultSchool;
	private String resultBuilding;
	private List<CitysInfo.Citys> citys;
	private List<CitysInfo.Citys> buildings;
	private ListView schools_list;
	private ImageView iv_back;
	private RelativeLayout title;
	private String city;
	private int from;
	private String school;
	private static final int SCHOOLS = 111;
	private static final int BUILDING = 112;
	private GsonBuilder builder;
	private Gson gson;
	/**
	 * Set when a school is tapped, and sent back only on the from == 2 path.
	 */
	private int schoolId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_school);
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		from = intent.getIntExtra("from", 1);
		builder = new GsonBuilder();
		gson = builder.create();
		initView();
		loadSchool();
}

	/**
	 * Bound to the UI thread at construction, so the list adapter and the dialog are built there.
	 * The message only signals, and the JSON is read from the shared result fields.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCHOOLS:
				jiexi(resultSchool);
				break;
			case BUILDING:
				jiexi1(resultBuilding);
				break;
			}
		}
	};

	protected void jiexi1(String result) {
		CitysInfo info = gson.fromJson(result, CitysInfo.class);
		if (info != null) {
			buildings = info.getData();
			if (buildings != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(CityAndSchool.this, AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle(school);
				// Building names fill the dialog items in list order, so the tapped index which
				// maps back to the same entry in buildings.
				String[] buildingNames = new String[buildings.size()];
				for (int i = 0; i < buildingNames.length; i++) {
					buildingNames[i] = buildings.get(i).getAreaName();
				}
				builder.setItems(buildingNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (from == 1) {
							SharedPreferences mySharedPreferences = getSharedPreferences(
									"Area", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences
									.edit();
							editor.putString("city", city);
							editor.putString("school", school);
							editor.putString("building",
									buildings.get(which).getAreaName());
							// AreaId is the building id that AddressListActivity compares against
							// in selection mode.
							editor.putInt("AreaId", buildings.get(which).getId());
							editor.commit();
							Intent intent = new Intent();
							intent.putExtra("school", school);
							intent.putExtra("building",
									buildings.get(which).getAreaName());
							setResult(1, intent);
							CityAndSchool.this.finish();
						} else if (from == 2) {
							Intent intent = new Intent();
							intent.putExtra("school", school);
							intent.putExtra("building",
									buildings.get(which).getAreaName());
							intent.putExtra("schoolId", schoolId);
							intent.putExtra("buidingId", buildings.get(which).getId());
							setResult(2, intent);
							CityAndSchool.this.finish();
						}

					}
				});
				// The positive button is labelled as a cancel and only dismisses the dialog,
				// leaving the activity open.
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		}
	}

	/**
	 * The citys list is kept so the list's tap handler can map a position back to a school name
	 * and id.
	 */
	protected void jiexi(String result) {
		CitysInfo info = gson.fromJson(result, CitysInfo.class);
		if (info != null) {
			citys = info.getData();
			if (citys != null) {
				SchoolAdapter adapter = new SchoolAdapter(CityAndSchool.this,
						citys);
				schools_list.setAdapter(adapter);
			}
		}
	}

	private void loadSchool() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// The city name is read when the thread runs, so a reload after onActivityResult
				// asks for the newly chosen city.
				nvps.add(new BasicNameValuePair("areaName", city));
				try {
					resultSchool = HttpRequest.httprequest(Commons.SCHOOLS,
							nvps);
				} catch (Exception e1) {
					e1.printStackTrace();
					resultSchool = null;
				}
				JSONObject jsson = null;
				try {
					// If the request threw, resultSchool is null and parsing it fails into the catch
					// below, so an earlier city's reply is never shown again.
					jsson = new JSONObject(resultSchool);
					String headStatus = jsson.getString("code");
					// Any other code, or a reply that is not JSON with a code field, sends no
					// message, so nothing is shown for that reply.
					if (headStatus.equals("200")) {
						handler.sendEmptyMessage(SCHOOLS);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	private void initView() {
		title = (RelativeLayout) findViewById(R.id.title);
		title.setOnClickListener(CityAndSchool.this);
		schools_list = (ListView) findViewById(R.id.schools_list);
		title_text = (TextView) findViewById(R.id.title_text);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		title_text.setText(city);
		iv_back.setOnClickListener(CityAndSchool.this);
		schools_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The school is set before the request starts and schoolId right after it. Both
				// are in place before the reply is handled, because the handler runs on this same
				// thread only after this callback returns.
				school = citys.get(position).getAreaName();
				loadBuilding(citys.get(position).getId());
				schoolId = citys.get(position).getId();
			}
		});
	}

	protected void loadBuilding(final int id) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// The tapped school's id is sent as SuperId to fetch its buildings.
				nvps.add(new BasicNameValuePair("SuperId", String.valueOf(id)));
				try {
					resultBuilding = HttpRequest
							.httprequest(Commons.BUILDING, nvps);
				} catch (Exception e1) {
					e1.printStackTrace();
					resultBuilding = null;
				}
				JSONObject jsson = null;
				try {
					jsson = new JSONObject(resultBuilding);
					String headStatus = jsson.getString("code");
					if (headStatus.equals("200")) {
						handler.sendEmptyMessage(BUILDING);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			Intent intent = new Intent(this, CitysActivity.class);
			intent.putExtra("city", city);
			// Request code 1; the chosen city comes back in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_back:
			CityAndSchool.this.finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent is taken to carry a new city, and the school list is emptied and
		// reloaded for it, so no school of the earlier city is chosen under the new one.
		if (data != null) {
			city = data.getStringExtra("city");
			title_text.setText(city);
			schools_list.setAdapter(new SchoolAdapter(CityAndSchool.this,
					new ArrayList<CitysInfo.Citys>()));
			loadSchool();
		}
	}
}
