/*
 * Drives order requests: creating an order, paging order lists, loading one order and changing an
 * order's state. Each request method stores the context and activity in shared fields, plus the
 * list state and bill id where needed. It then registers this object and posts to a Commons URL,
 * passing a third value to request that onResponse later tests as dataState. onResponse routes by
 * URL and by the stored activity's type: a new order may open the payment screen, list pages go to
 * the list screen or CartFragment2, and state changes show a toast, then refresh CartFragment2 or
 * close the order screen.
 */
package com.norralio.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.OrderListModel;
import com.norralio.view.activity.order.OrderInfoActivity;
import com.norralio.view.activity.order.OrderListActivity;
import com.norralio.view.activity.order.OrderListActivity2;
import com.norralio.view.activity.order.OrderStateActivity;
import com.norralio.view.fragment.CartFragment2;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;
import com.ellefen.http.HttpManager.OnEndListener;
import com.ellefen.http.HttpManager.OnResponseListener;
import com.ellefen.util.ListViewReflashUtil;

import java.util.HashMap;

public class BuyControl implements OnResponseListener, OnEndListener {
	private Activity activity;
	private Context context;
	/**
	 * Static, so one value is shared by every instance. It is set false once an order is generated
	 * and true again when a state update reports ORDER_STATE12_YI_QU_XIAO.
	 */
	public static boolean is = true;
	/**
	 * state is the list tab given by getAllList, getAllList1 or updateState, and it is echoed back
	 * to CartFragment2. id is the bill id from updateState, used by reflash.
	 */
	private int state, id;

	@SuppressWarnings("unchecked")
	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		BaseModel<Object> basemodel = (BaseModel<Object>) model;
		if (basemodel.getCode() == 200) {
			if (url.equals(Commons.URL_ORDER_GENERATE)) {
				is = false;
				Toast.makeText(context, "订单已提交！", Toast.LENGTH_SHORT).show();
				// dataState is compared with 0 here, and generate passes SendType as the third
				// request argument. So only that send type opens the payment screen, while the
				// order screen finishes either way.
				if (dataState == 0) {
					BaseModel<HashMap<String, Object>> bm = (BaseModel<HashMap<String, Object>>) model;
					Intent intent_pay = new Intent(activity, PayDemoActivity.class);
					// Gson turns JSON numbers in an Object map into Double, so Id arrives as, for
					// example, 15.0. Its string "15.0" would be rejected by Integer.parseInt, so
					// it is parsed as a double and cut to the int 15.
					intent_pay.putExtra("billId", (int) Double.parseDouble(bm.getData().get("Id").toString()));
					// TotalPrice goes through its string form into a float; for example, 12.5
					// becomes 12.5f.
					intent_pay.putExtra("currency", Float.parseFloat(bm.getData().get("TotalPrice").toString()));
					activity.startActivity(intent_pay);
				}
				activity.finish();

			} else if (url.equals(Commons.URL_ORDER_LIST)) {
				// The order list screens take the page as it is; the orders tab hands it to the page
				// of its state.
				if (activity instanceof OrderListActivity) {
					((OrderListActivity) activity).dataCallBack(((BaseModel<OrderListModel>) model).getData(), dataState);
				} else if (activity instanceof OrderListActivity2) {
					((OrderListActivity2) activity).dataCallBack(((BaseModel<OrderListModel>) model).getData(), dataState);
				} else {
					((CartFragment2) activity)
							.dataCallBack(((BaseModel<OrderListModel>) model).getData(), dataState, state);
				}
			} else if (url.equals(Commons.URL_ORDER_LIST_ALL)) {
				((CartFragment2) activity)
						.dataCallBack(((BaseModel<OrderListModel>) model).getData(), dataState, state);
			} else if (url.equals(Commons.URL_ORDER_INFO)) {

			} else if (url.equals(Commons.URL_ORDER_UPDATE_STATE)) {
				// Starts empty, so a state not listed below gets a toast with no text. Each
				// separate if sets the memo for one state.
				String memo = "";
				
				if (dataState == Commons.ORDER_STATE2_YI_ZHI_FU) {
					memo = "支付成功！";
				}
				if (dataState == Commons.ORDER_STATE12_YI_QU_XIAO) {
					is = true;
					memo = "订单已取消！";
				}
				if (dataState == Commons.ORDER_STATE5_YI_SHOU_HUO) {
					memo = "已确认收货";
				}
				if (dataState == Commons.ORDER_STATE6_TUI_HUO_SHEN_QING_ING) {
					memo = "退货申请已提交！";
				}
				if (dataState == Commons.ORDER_STATE9_GENG_HUAN_SHEN_QING_ING) {
					memo = "换货申请已提交！";
				}
				Toast.makeText(context, memo, Toast.LENGTH_SHORT).show();
				// This is an exact class-name match, so unlike the instanceof checks above, a
				// subclass of these screens takes neither branch.
				if(activity.getClass().getName().equals(CartFragment2.class.getName())){
					((CartFragment2)activity).reflash(state, id);
				}else if(activity.getClass().getName().equals(OrderInfoActivity.class.getName())||activity.getClass().getName().equals(OrderStateActivity.class.getName())){
					// RESULT_OK tells the screen that started this one for a result that the
					// update went through, before this screen closes.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			} else if (url.equals(Commons.URL_ORDER_LIST_ALL)) {

			}
		} else if (activity instanceof CartFragment2) {
			((CartFragment2) activity).reflashed(state);
		} else {
			// The order screens are not list pages: they show the server's memo.
			Toast.makeText(context, basemodel.getMemo(), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	public void generate(Context context, Activity activity, int UserId, int AddressId, String TotalPrice, String dtos,
			String CartGoodsId, int SendType) {
		this.context = context;
		this.activity = activity;
		HttpManager httpM = new HttpManager(context,
				new TypeToken<BaseModel<HashMap<String, Object>>>() {}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(UserId));
		params.put("AddressId", String.valueOf(AddressId));
		params.put("TotalPrice", TotalPrice);
		params.put("BillDetailDTO", dtos);
		params.put("CartGoodsId", CartGoodsId);
		params.put("SendType", String.valueOf(SendType));
		httpM.request(Commons.URL_ORDER_GENERATE, params,SendType);

	}

	/**
	 * Loads one page of orders filtered by state. getAllList1 sends the same request without
	 * State, to URL_ORDER_LIST_ALL.
	 */
	public void getAllList(Context context, Activity activity, int UserId, int PageIndex, int dataState, int state) {
		this.state = state;
		this.context = context;
		this.activity = activity;
		HttpManager httpM;
		// Only the first load passes the loading drawable; later pages use the two-argument
		// constructor.
		if (dataState == ListViewReflashUtil.IS_INIT) {
			httpM = new HttpManager(context,
					new TypeToken<BaseModel<OrderListModel>>() {}.getType(), R.drawable.loading, false);
		} else {
			httpM = new HttpManager(context,
					new TypeToken<BaseModel<OrderListModel>>() {}.getType());
		}
		httpM.setOnResponseListener(this);
		httpM.setOnEndListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(UserId));
		params.put("State", String.valueOf(state));
		params.put("PageIndex", String.valueOf(PageIndex));
		// Page size is fixed at ten rows, and PageIndex picks which block of ten is returned.
		params.put("RowCount", "10");
		httpM.request(Commons.URL_ORDER_LIST, params, dataState);

	}

	public void getAllList1(Context context, Activity activity, int UserId, int PageIndex, int dataState, int state) {
		this.state = state;
		this.context = context;
		this.activity = activity;
		HttpManager httpM;
		if (dataState == ListViewReflashUtil.IS_INIT) {
			httpM = new HttpManager(context,
					new TypeToken<BaseModel<OrderListModel>>() {}.getType(), R.drawable.loading, false);
		} else {
			httpM = new HttpManager(context,
					new TypeToken<BaseModel<OrderListModel>>() {}.getType());
		}
		httpM.setOnResponseListener(this);
		httpM.setOnEndListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(UserId));
		params.put("PageIndex", String.valueOf(PageIndex));
		params.put("RowCount", "10");
		httpM.request(Commons.URL_ORDER_LIST_ALL, params, dataState);

	}

	public void getInfo(Context context, Activity activity, int BillId) {
		this.context = context;
		this.activity = activity;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<Object>>() {}.getType(),
				R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("BillId", String.valueOf(BillId));

		httpM.request(Commons.URL_ORDER_INFO, params);
	}

	/**
	 * State is sent to the server and also passed as the request's third argument, which
	 * onResponse compares with the ORDER_STATE constants to choose the toast. stat and BillId are
	 * kept for the CartFragment2 refresh.
	 */
	public void updateState(Context context, Activity activity, int BillId, int State, String Descript, int stat) {
		BuyControl.this.state = stat;
		this.context = context;
		this.activity = activity;
		this.id = BillId;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<Object>>() {}.getType(),
				R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("BillId", String.valueOf(BillId));
		params.put("State", String.valueOf(State));
		params.put("Descript", Descript);

		httpM.request(Commons.URL_ORDER_UPDATE_STATE, params, State);
	}

	@Override
	public void onEnd(String url, boolean success) {
		if (url.equals(Commons.URL_ORDER_LIST)) {

		} else if (url.equals(Commons.URL_ORDER_UPDATE_STATE)) {

		}

	}
}
