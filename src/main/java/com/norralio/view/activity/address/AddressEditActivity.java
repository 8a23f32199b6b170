/*
 * Screen for adding a new delivery address or editing an existing one, chosen by the integer extra
 * "type" (1 add, 2 edit, default 1). In edit mode the address arrives as a JSON extra, is parsed
 * into the model field and is shown in the inputs. The area dialog fills or replaces the model's
 * five region ids and names. Saving validates the four inputs, builds a parameter map from the
 * inputs and the model, and hands it to AddressControl's add or update, so saving relies on the
 * model having been set by either the JSON or the dialog.
 */
package com.norralio.view.activity.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.control.AddressControl;
import com.norralio.dialog.AreaDialog;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.model.AddressModel;
import com.ellefen.http.GsonUtil;

import java.util.HashMap;

/**
 * 地址编辑界面
 * 
 */
public class AddressEditActivity extends Activity implements OnClickListener {

	private int type = 1;// 1添加、2编辑
	private AddressModel model;// 地址数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);
		ActivityContrl.add(this);
		// Read before initView and initData, since both branch on it.
		type = getIntent().getIntExtra("type", 1);
		initView();
		initData();
	}

	private void initView() {
		/* 设置标题栏 */
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		String title = getIntent().getStringExtra("title");// 标题
		((TextView) findViewById(R.id.textView_title_bar_title)).setText(title);
		findViewById(R.id.imageView_title_bar_menu).setOnClickListener(this);
		findViewById(R.id.layout_title_bar).setBackgroundColor(Color.WHITE);

		/* 初始化界面控件 */
		findViewById(R.id.layout_area).setOnClickListener(this);
		findViewById(R.id.textView_delete).setOnClickListener(this);
		findViewById(R.id.textView_save).setOnClickListener(this);
		// A new address has nothing to delete, so the delete button is hidden in add mode.
		if (type == 1)
			findViewById(R.id.textView_delete).setVisibility(View.GONE);
	}

	/* 为界面初始化数据 */
	@SuppressLint("NewApi")
	private void initData() {
		/* 初始化控件内容 */
		if (type == 2) {
			String json = getIntent().getStringExtra("json");// json数据
			if (json != null && !json.isEmpty()) {
				model = GsonUtil.getModel(json, new TypeToken<AddressModel>() {
				}.getType());
				// The parsed JSON carries the building and school ids in buildid and school.
				// Copying them into bid and sid lets the save step, which sends sid and bid, work
				// the same way whether the ids came from the JSON or from the area dialog.
				model.setBid(model.getBuildid());
				model.setSid(model.getSchool());
			}
			if (model != null) {
				AQuery aq = new AQuery(this);
				// Region names are joined with tabs in province, city, district, school, building
				// order, matching the text the area dialog writes.
				String areaInfo = model.getProvinceName() + "\t"
						+ model.getCityName() + "\t" + model.getDistrictName()
						+ "\t" + model.getSchoolName() + "\t"
						+ model.getBuildingName();
				aq.id(R.id.textView_area_content).text(areaInfo);
				aq.id(R.id.editText_info_content).text(model.getDetail());
				aq.id(R.id.editText_name_content).text(model.getConsignee());
				aq.id(R.id.editText_phone_content).text(model.getPhoneNumber());
				if (model.getIsDefault() == 1)
					aq.id(R.id.checkBox_default).checked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		AddressControl control;
		switch (v.getId()) {
		/* 返回按钮 */
		case R.id.imageView_title_bar_back:
			finish();
			break;
		/* 选择区域 */
		case R.id.layout_area:
			onStartAreaDialog(v);
			break;
		/* 删除按钮 */
		case R.id.textView_delete:
			control = new AddressControl();
			control.delete(this, model.getId());
			break;
		/* 保存按钮 */
		case R.id.textView_save:
			String true_name = ((TextView) findViewById(R.id.editText_name_content))
					.getText().toString();
			String area_info = ((TextView) findViewById(R.id.textView_area_content))
					.getText().toString();
			String address = ((EditText) findViewById(R.id.editText_info_content))
					.getText().toString();
			String mob_phone = ((EditText) findViewById(R.id.editText_phone_content))
					.getText().toString();
			/* 用户输入效验 */
			if (area_info != null && area_info.equals("")) {
				Toast.makeText(this, "请选择区域！", Toast.LENGTH_SHORT).show();
				return;
			} else if (address != null && address.equals("")) {
				Toast.makeText(this, "请填写地址信息！", Toast.LENGTH_SHORT).show();
				return;
			} else if (true_name != null && true_name.equals("")) {
				Toast.makeText(this, "请填写姓名！", Toast.LENGTH_SHORT).show();
				return;
			} else if (mob_phone != null && mob_phone.equals("")) {
				Toast.makeText(this, "请填写手机号码！", Toast.LENGTH_SHORT).show();
				return;
			}

			String is_default = "0";
			if (((CheckBox) findViewById(R.id.checkBox_default)).isChecked())
				is_default = "1";

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("UserId", String.valueOf(Commons.userModel.getId()));
			params.put("Province", String.valueOf(model.getProvince()));
			params.put("City", String.valueOf(model.getCity()));
			params.put("Sid", String.valueOf(model.getSid()));
			params.put("Bid", String.valueOf(model.getBid()));
			params.put("District", String.valueOf(model.getDistrict()));
			params.put("Detail", address);
			params.put("Consignee", true_name);
			params.put("PhoneNumber", mob_phone);
			params.put("IsDefault", is_default);

			control = new AddressControl();
			if (type == 1) {// 添加
				control.add(this, params);
			} else if (type == 2) {// 编辑
				// Only the edit path sends Id, so an add request carries no record id.
				params.put("Id", String.valueOf(model.getId()));
				control.update(this, params);
			}
			break;
		}
	}

	/**
	 * 显示区域选择对话框
	 */
	public void onStartAreaDialog(View source) {
		AreaDialog dialog = new AreaDialog(this, R.style.AreaDialog,
				R.layout.dialog_area);
		dialog.setOnResultListener(new AreaDialog.OnResultListener() {
			@Override
			public void onResult(String[] ids, String[] names) {
				// Both names and ids are read at indexes 0 to 4 as province, city, district,
				// school and building. Each id is parsed with Integer.parseInt, which throws
				// NumberFormatException on a non-numeric value.
				String areaInfo = names[0] + "\t" + names[1] + "\t" + names[2]
						+ "\t" + names[3] + "\t" + names[4];

				// In add mode no model exists until the first area choice, so one is created here,
				// and later saves read from it.
				if (model == null)
					model = new AddressModel();
				model.setProvince(Integer.parseInt(ids[0]));
				model.setProvinceName(names[0]);
				model.setCity(Integer.parseInt(ids[1]));
				model.setCityName(names[1]);
				model.setDistrict(Integer.parseInt(ids[2]));
				model.setDistrictName(names[2]);
				model.setSid(Integer.parseInt(ids[3]));
				model.setSchoolName(names[3]);
				model.setBid(Integer.parseInt(ids[4]));
				model.setBuildingName(names[4]);

				TextView tv = (TextView) findViewById(R.id.textView_area_content);
				tv.setText(areaInfo);
			}
		});
		dialog.show();
	}

}
