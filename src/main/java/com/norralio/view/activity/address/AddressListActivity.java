/*
 * Lists the user's delivery addresses and either opens one for editing or, when started with the
 * boolean extra "selected", returns the tapped address as JSON to the caller. The list comes from
 * a JSON extra when present, otherwise from AddressControl.getList. It is rebuilt on every
 * onResume, so edits made in AddressEditActivity show on return. Each row's view is tagged with
 * its AddressModel in onCreateItem, and onItemClick reads the model back from that tag.
 */
package com.norralio.view.activity.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.control.AddressControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.model.AddressModel;
import com.ellefen.http.GsonUtil;
import com.ellefen.util.ListViewUtil;

import java.util.ArrayList;

/**
 * 地址列表界面
 * 
 */
public class AddressListActivity extends Activity implements OnClickListener {

	private ListView listView;
	private ListViewUtil<AddressModel> listViewUtil;
	private boolean selected;// 是否选择状态
	/**
	 * Read from the "Area" preferences key "AreaId", which CityAndSchool writes when a building is
	 * chosen. It is 0 when nothing has been stored.
	 */
	private int buildid;// 选择状态时，限制选择楼栋id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		ActivityContrl.add(this);

		selected = getIntent().getBooleanExtra("selected", false);
		listView = (ListView) findViewById(R.id.listView_list);
		listViewUtil = new ListViewUtil<AddressModel>(this, listView, listener);
		SharedPreferences mySharedPreferences = getSharedPreferences("Area",
				Activity.MODE_PRIVATE);
		buildid = mySharedPreferences.getInt("AreaId", 0);
		initView();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		String json = getIntent().getStringExtra("json");// json数据
		// A list passed in as JSON takes priority and is shown again on each resume without a
		// request.
		if (json != null && !json.isEmpty()) {
			ArrayList<AddressModel> list = GsonUtil.getGson().fromJson(json,
					new TypeToken<ArrayList<AddressModel>>() {
					}.getType());
			listViewUtil.initListView(list, R.layout.item_address);
		} else
			initData();
	}

	private void initView() {
		/* 设置标题栏 */
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		((TextView) findViewById(R.id.textView_title_bar_title))
				.setText("收货地址管理");
		findViewById(R.id.imageView_title_bar_menu).setOnClickListener(this);
		findViewById(R.id.layout_title_bar).setBackgroundColor(Color.WHITE);

		findViewById(R.id.button_add).setOnClickListener(this);
	}

	private void initData() {
		AddressControl control = new AddressControl();
		control.getList(this, Commons.userModel.getId());
	}

	/**
	 * 数据接口回调
	 * 
	 * @param model
	 *            地址列表
	 */
	public void dataCallBack(ArrayList<AddressModel> model) {
		listViewUtil.removeAdapter();
		listViewUtil.initListView(model, R.layout.item_address);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		/* 返回按钮 */
		case R.id.imageView_title_bar_back:
			finish();
			break;
		/* 新增按钮 */
		case R.id.button_add:
			intent = new Intent(this, AddressEditActivity.class);
			intent.putExtra("title", "添加收货地址");
			startActivity(intent);
			break;
		}
	}

	private ListViewUtil.OnListViewListener listener = new ListViewUtil.OnListViewListener() {
		@Override
		public void onCreateItem(int position, View convertView,
				ViewGroup parent, Object data) {
			AQuery aq = new AQuery(convertView);
			AddressModel address = (AddressModel) data;
			aq.id(R.id.textView_name).text(address.getConsignee());
			aq.id(R.id.textView_phone).text(address.getPhoneNumber());
			// Region names and the detail line are joined with tabs in the same order the edit
			// screen uses.
			String area = address.getProvinceName()+"\t"+address.getCityName()+"\t"+address.getDistrictName()+"\t"+address.getSchoolName()+"\t"+address.getBuildingName()+"\t"+address.getDetail();
			aq.id(R.id.textView_address)
					.text(area);
			if (address.getIsDefault() == 1)
				aq.id(R.id.textView_default).visibility(View.VISIBLE);
			else
				aq.id(R.id.textView_default).visibility(View.INVISIBLE);
			// The tag is how onItemClick gets the row's model, so it must be set for every row.
			convertView.setTag(data);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (selected) {
				// Only an address whose building id equals the stored AreaId can be picked. With
				// no stored area that value is 0, so only addresses with building id 0 match.
				if(buildid==((AddressModel) view.getTag()).getBuildid()){
				Intent intent = new Intent();
				intent.putExtra("json", GsonUtil.getJson(view.getTag()));
				// Result code 1 with the address JSON under "json" tells the caller that a
				// selection was made.
				setResult(1, intent);
				finish();
				}else{
					Toast.makeText(AddressListActivity.this, "超出配送范围", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(AddressListActivity.this,
						AddressEditActivity.class);
				intent.putExtra("title", "编辑收货地址");
				intent.putExtra("json", GsonUtil.getJson(view.getTag()));
				// A type of 2 puts AddressEditActivity in edit mode, where it parses this JSON
				// into its model.
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		}
	};

}
