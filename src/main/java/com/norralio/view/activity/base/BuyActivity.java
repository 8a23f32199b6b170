/*
 * Confirms an order before it is placed. onCreate reads the goods from the "json" extra and the
 * cart type from "typeId", fills the goods list and the total in initGoods, and asks
 * AddressControl for the default address. A different address can be picked from
 * AddressListActivity, and it comes back through onActivityResult into dataCallBack. Tapping buy
 * requires an address, then passes each goods line, the comma-joined cart ids, the computed total
 * and the delivery choice to BuyControl.generate.
 */
package com.norralio.view.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norralio.common.Commons;
import com.norralio.control.AddressControl;
import com.norralio.control.BuyControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.model.AddressModel;
import com.norralio.model.CartModel;
import com.norralio.view.activity.address.AddressListActivity;
import com.ellefen.http.GsonUtil;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.util.MyBaseAdapter;
import com.ellefen.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 确认订单页：收货地址、所购商品和提交订单
 */
public class BuyActivity extends Activity implements View.OnClickListener {
	private CartModel model;// 所购商品，id为购物车id（立即购买为0）
	private int typeId;// 购物车类型 20超市 18午餐 19晚餐 17夜猫店
	private AddressModel address;
	/**
	 * Total formatted in initGoods, including any service fee. This is the amount sent with the
	 * order.
	 */
	private String allPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		ActivityContrl.add(this);
		((TextView) findViewById(R.id.textView_title_bar_title)).setText("确认订单");
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		findViewById(R.id.button_update).setOnClickListener(this);
		findViewById(R.id.textView_buy).setOnClickListener(this);

		typeId = getIntent().getIntExtra("typeId", 0);
		// The parsed model needs a non-null data list, since initGoods and the buy handler iterate
		// it without checks.
		model = GsonUtil.getModel(getIntent().getStringExtra("json"), CartModel.class);
		initGoods();

		AddressControl control = new AddressControl();
		control.getDefault(this, Commons.userModel.getId());
	}

	@SuppressWarnings("unchecked")
	private void initGoods() {
		NoScrollListView<CartModel.Goods> listView = (NoScrollListView<CartModel.Goods>) findViewById(
				R.id.noScrollListView1);
		listView.initGridView(model.getData(), R.layout.item_goods_buy);
		listView.getAdapter().setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {
			@Override
			public void onCreateItem(int position, View convertView, ViewGroup parent, Object obj) {
				CartModel.Goods g = (CartModel.Goods) obj;
				AQuery aq = new AQuery(convertView);
				ImageLoadUtil.load(aq, R.id.imageView_tip, Commons.URL_BASE_IMAGE + g.getPic(), R.drawable.img_default);
				aq.id(R.id.textView_title).text(g.getName());
				// Goods without a spec name hide the spec row instead of showing an empty label.
				if (g.getSpecName() == null) {
					aq.id(R.id.dingguige).visibility(View.GONE);
				} else {
					aq.id(R.id.dingguige).text("规格：" + g.getSpecName());
				}
				aq.id(R.id.textView_price).text("￥" + g.getPrice());
				aq.id(R.id.textView_count).text("x" + g.getCounts());
			}
		});

		// 午餐、晚餐每件商品收1元服务费
		float price = Float.parseFloat(model.getAllPrice());
		// Example: lunch lines with counts 2 and 1 and an allPrice of 20.00 give num 3 and a total
		// of 23.00.
		if (typeId == 18 || typeId == 19) {
			int num = 0;
			for (CartModel.Goods g : model.getData()) {
				num += g.getCounts();
			}
			price += num;
			((TextView) findViewById(R.id.fuwufei)).setText("服务费：￥" + num + "（每件1元）");
		} else {
			findViewById(R.id.fuwufei).setVisibility(View.GONE);
		}
		// The pattern ##0.00 always prints two decimals and at least one integer digit, so 5.5
		// becomes 5.50 and 0.3 becomes 0.30.
		allPrice = new DecimalFormat("##0.00").format(price);
		((TextView) findViewById(R.id.textView_all_price))
				.setText(Html.fromHtml("合计：<font color=\"#ff0000\">￥" + allPrice + "<font/>"));
	}

	/**
	 * 默认地址或地址列表选回的地址
	 */
	public void dataCallBack(AddressModel model) {
		this.address = model;
		// A null address is still stored, so the buy button keeps asking for one; the old labels
		// stay on screen.
		if (model != null) {
			AQuery aq = new AQuery(this);
			aq.id(R.id.textView_name).text(model.getConsignee());
			aq.id(R.id.textView_phone).text(model.getPhoneNumber());
			aq.id(R.id.textView_address).text(model.getProvinceName() + "\t" + model.getCityName() + "\t"
					+ model.getDistrictName() + "\t" + model.getSchoolName() + "\t" + model.getBuildingName() + "\t"
					+ model.getDetail());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			finish();
			break;
		case R.id.button_update:
			Intent intent = new Intent(this, AddressListActivity.class);
			// Request code 1 is not checked on return; onActivityResult filters on the result code
			// only.
			intent.putExtra("selected", true);
			startActivityForResult(intent, 1);
			break;
		case R.id.textView_buy:
			if (address == null) {
				Toast.makeText(this, "请添加收货地址！", Toast.LENGTH_SHORT).show();
				return;
			}
			// BillDetailDTO：商品数组；CartGoodsId：逗号分隔的购物车id（立即购买为0）
			ArrayList<HashMap<String, Object>> dtos = new ArrayList<HashMap<String, Object>>();
			StringBuilder cartIds = new StringBuilder();
			for (CartModel.Goods g : model.getData()) {
				HashMap<String, Object> dto = new HashMap<String, Object>();
				dto.put("goodId", g.getGoodId());
				dto.put("counts", g.getCounts());
				dto.put("specId", g.getSpecId());
				dto.put("price", g.getPrice());
				dto.put("typeId", typeId);
				dtos.add(dto);
				// Adds a comma before every id except the first, so cart ids 5, 8 and 9 become
				// "5,8,9".
				if (cartIds.length() > 0)
					cartIds.append(",");
				cartIds.append(g.getId());
			}
			// 0 when the first radio button is checked, 1 otherwise.
			int sendType = ((RadioButton) findViewById(R.id.radioButton_0)).isChecked() ? 0 : 1;
			BuyControl control = new BuyControl();
			// allPrice already includes the service fee, so the amount sent matches the total
			// shown on screen.
			control.generate(this, this, Commons.userModel.getId(), address.getId(), allPrice,
					GsonUtil.getJson(dtos), cartIds.toString(), sendType);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 地址列表选择状态返回结果码1，地址以json放在"json"中
		if (resultCode == 1 && data != null) {
			dataCallBack(GsonUtil.getModel(data.getStringExtra("json"), AddressModel.class));
		}
	}
}
