/*
 * Shows one order passed in as JSON in the "json" extra. initOrder fills the order time, payment
 * type, item list, total and action buttons right away. The address is requested through
 * AddressControl and drawn later, when callBack receives it. The cancel and confirm buttons hand
 * state changes to BuyControl, and a RESULT_OK arriving in onActivityResult closes the screen.
 */
package com.norralio.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.norralio.common.Commons;
import com.norralio.control.AddressControl;
import com.norralio.control.BuyControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.model.AddressModel;
import com.norralio.model.OrderListModel;
import com.norralio.utils.OrderStateUtil;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.ellefen.util.MyBaseAdapter;
import com.ellefen.http.GsonUtil;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.view.NoScrollListView;

/**
 * 订单详细
 */
public class OrderInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Set by callBack; null until the lookup delivers an address.
	 */
	private AddressModel address;
	private OrderListModel.Order order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info);
		ActivityContrl.add(this);
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		((TextView) findViewById(R.id.textView_title_bar_title)).setText("订单详细");
		findViewById(R.id.include_title_bar).setBackgroundColor(Color.WHITE);
	}

	private void initData() {
		String json = getIntent().getStringExtra("json");
		// order must be parsed first because initOrder and the address lookup both read it.
		order = GsonUtil.getModel(json, OrderListModel.Order.class);
		initOrder();

		AddressControl control = new AddressControl();
		// Looks up the delivery address by the order's address id; until callBack runs, the
		// address views keep their layout values.
		control.getById(this, order.getAddressId());
	}

	/**
	 * Fills the consignee, the phone and one tab-separated line of province, city, district and
	 * detail; a null address leaves the views unchanged. isDefault 1 shows the default tag, and
	 * any other value hides it with INVISIBLE, so the layout keeps its space.
	 */
	public void callBack(AddressModel address) {
		this.address = address;
		if (address != null) {
			AQuery aq = new AQuery(this);
			aq.id(R.id.textView_name).text(address.getConsignee());
			aq.id(R.id.textView_phone).text(address.getPhoneNumber());
			aq.id(R.id.textView_address)
					.text(address.getProvinceName() + "\t" + address.getCityName() + "\t" + address.getDistrictName()
							+ "\t" + address.getDetail());
			if (address.getIsDefault() == 1) {
				aq.id(R.id.textView_default).visibility(View.VISIBLE);
			} else {
				aq.id(R.id.textView_default).visibility(View.INVISIBLE);
			}
		}
	}

	public void initOrder() {
		AQuery aq = new AQuery(this);
		aq.id(R.id.textView_store_name).text("下单时间：" + order.getCreateTime());

		// sendType 0 shows the state text from OrderStateUtil with online payment, and 1 shows
		// cash on delivery in both fields. Any other value leaves both views untouched.
		if (order.getSendType() == 0) {
			aq.id(R.id.textView_state).text(OrderStateUtil.getMemo(order.getState()));
			aq.id(R.id.textView_memo_sendtype).text("在线支付");
		} else if (order.getSendType() == 1) {
			aq.id(R.id.textView_state).text("货到付款");
			aq.id(R.id.textView_memo_sendtype).text("货到付款");
		}

		NoScrollListView<OrderListModel.Detail> listView = (NoScrollListView<OrderListModel.Detail>) findViewById(
				R.id.noScrollListView1);
		listView.initGridView(order.getDetail(), R.layout.item_goods_buy);
		// Called for each row to bind the image, name, price and count from that row's Detail.
		listView.getAdapter().setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {
			@Override
			public void onCreateItem(int position, View convertView, ViewGroup parent, Object obj) {

				OrderListModel.Detail g = (OrderListModel.Detail) obj;
				AQuery aq = new AQuery(convertView);
				ImageLoadUtil.load(aq, R.id.imageView_tip, Commons.URL_BASE_IMAGE + g.getPic(), R.drawable.img_default);
				aq.id(R.id.textView_title).text(g.getGoodName());
				aq.id(R.id.textView_price).text("￥" + g.getPrice());
				aq.id(R.id.textView_count).text("x" + g.getCounts());
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The Detail is taken from the clicked row's tag, not looked up by position.
				OrderListModel.Detail g = (OrderListModel.Detail) view.getTag();
				Intent intent = new Intent(OrderInfoActivity.this, GoodsInfoActivity.class);
				intent.putExtra("goodsId", g.getGoodId());
				startActivity(intent);
			}
		});
		String allPrice = "合计：<font color=\"#ff0000\">￥" + order.getTotalPrice() + "<font/>";
		aq.id(R.id.textView_memo_price).text(Html.fromHtml(allPrice));
		// Both buttons start hidden, and the loop shows only those whose target state is among the
		// actions OrderStateUtil returns for the current state. Example: if the actions contain
		// ORDER_STATE5_YI_SHOU_HUO but not ORDER_STATE12_YI_QU_XIAO, only button_ok appears.
		aq.id(R.id.button_cancel).visibility(View.GONE);
		aq.id(R.id.button_ok).visibility(View.GONE);
		for(int state:OrderStateUtil.getActions(order.getState())){
			if(state==Commons.ORDER_STATE12_YI_QU_XIAO){
				aq.id(R.id.button_cancel).visibility(View.VISIBLE).clicked(this);
			}
			if(state==Commons.ORDER_STATE5_YI_SHOU_HUO){
				aq.id(R.id.button_ok).visibility(View.VISIBLE).clicked(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			finish();
			break;
		case R.id.button_cancel:
			// Cancel and confirm differ only in the target state code and the label passed to
			// BuyControl.
			new BuyControl().updateState(this, this, order.getId(), Commons.ORDER_STATE12_YI_QU_XIAO, "取消订单", 0);
			break;
		case R.id.button_ok:
			new BuyControl().updateState(this, this, order.getId(), Commons.ORDER_STATE5_YI_SHOU_HUO, "确认收货", 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the order screen open.
		if(resultCode==RESULT_OK){
			finish();
		}
	}

}
