/*
 * Runs the address requests for several screens and routes each reply back to the screen that
 * asked. Every request method stores its caller in the shared activity field, builds an
 * HttpManager with a Gson type for the expected payload, registers this object as the listener and
 * posts string parameters to one Commons URL. onResponse then picks the branch by URL and casts
 * the stored activity to the screen type that only the matching request method accepts. That cast
 * holds as long as each reply arrives before the next request replaces the field.
 */
package com.norralio.control;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.AddressModel;
import com.norralio.view.activity.address.AddressEditActivity;
import com.norralio.view.activity.address.AddressListActivity;
import com.norralio.view.activity.base.BuyActivity;
import com.norralio.view.activity.order.OrderInfoActivity;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;
import com.ellefen.http.HttpManager.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressControl implements OnResponseListener {
	/**
	 * Last caller of any request method; overwritten on every call and read only in onResponse.
	 */
	private Activity activity;

	@SuppressWarnings("unchecked")
	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		// Read as BaseModel<Object> only for the code and memo. The data is re-cast per URL,
		// unchecked because generics are erased, so its real shape is the one fixed by the
		// TypeToken of the matching request.
		BaseModel<Object> baseModel = (BaseModel<Object>) model;
		if (baseModel.getCode() == 200) {
			if (url.equals(Commons.URL_ADDRESS_LIST)) {
				((AddressListActivity) activity)
						.dataCallBack(((BaseModel<ArrayList<AddressModel>>) model).getData());
			} else if (url.equals(Commons.URL_ADDRESS_ADD)) {
				// Add, delete and update end the same way: a short toast, then the edit screen
				// closes.
				Toast.makeText(activity, "添加成功！", Toast.LENGTH_SHORT).show();
				((AddressEditActivity) activity).finish();
			} else if (url.equals(Commons.URL_ADDRESS_DELETE)) {
				Toast.makeText(activity, "删除成功！", Toast.LENGTH_SHORT).show();
				((AddressEditActivity) activity).finish();
			} else if (url.equals(Commons.URL_ADDRESS_UPDATE)) {
				Toast.makeText(activity, "修改成功！", Toast.LENGTH_SHORT).show();
				((AddressEditActivity) activity).finish();
			} else if (url.equals(Commons.URL_ADDRESS_DEFAULT)) {
				((BuyActivity) activity).dataCallBack(((BaseModel<AddressModel>) model).getData());
			} else if (url.equals(Commons.URL_ADDRESS_BY_ID)) {
				((OrderInfoActivity) activity).callBack(((BaseModel<AddressModel>) model).getData());
			} 
		} else {
			// Any code other than 200 shows the server memo and leaves the screen open, whatever
			// the URL.
			Toast.makeText(activity, baseModel.getMemo(), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	public void getList(AddressListActivity activity, int userId) {
		this.activity = activity;
		// The anonymous TypeToken subclass keeps the full generic type, so Gson can build an
		// ArrayList of AddressModel rather than raw maps.
		HttpManager httpM = new HttpManager(activity,
				new TypeToken<BaseModel<ArrayList<AddressModel>>>() {}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(userId));

		httpM.request(Commons.URL_ADDRESS_LIST, params);
	}
	public void getDefault(BuyActivity activity, int userId) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(activity,
				new TypeToken<BaseModel<AddressModel>>() {}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(userId));

		httpM.request(Commons.URL_ADDRESS_DEFAULT, params);
	}
	public void getById(OrderInfoActivity activity, int id) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(activity,
				new TypeToken<BaseModel<AddressModel>>() {}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Id", String.valueOf(id));

		httpM.request(Commons.URL_ADDRESS_BY_ID, params);
	}

	/**
	 * The caller's map is sent as is; unlike delete, no fields are added here.
	 */
	public void add(AddressEditActivity activity, HashMap<String, String> params) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(activity, new TypeToken<BaseModel<Object>>() {
		}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		httpM.request(Commons.URL_ADDRESS_ADD, params);
	}

	public void delete(AddressEditActivity activity, int id) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(activity, new TypeToken<BaseModel<Object>>() {}
				.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Id", String.valueOf(id));

		httpM.request(Commons.URL_ADDRESS_DELETE, params);
	}

	public void update(AddressEditActivity activity, HashMap<String, String> params) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(activity, new TypeToken<BaseModel<Object>>() {
		}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		httpM.request(Commons.URL_ADDRESS_UPDATE, params);
	}
}
