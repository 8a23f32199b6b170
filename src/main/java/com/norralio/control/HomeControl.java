/*
 * Requests the home data for HomeFragment2 with no parameters and passes every reply to LoadData
 * as a raw BaseModel, whatever its code. It calls onRefreshComplete once the request ends.
 */
package com.norralio.control;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.HomeModel;
import com.norralio.view.fragment.HomeFragment2;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;
import com.ellefen.http.HttpManager.OnEndListener;
import com.ellefen.http.HttpManager.OnResponseListener;

public class HomeControl implements OnResponseListener, OnEndListener {
	private HomeFragment2 fragment;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		// There is no code check here, so LoadData itself receives failed replies too.
		fragment.LoadData((BaseModel) model);
		return false;
	}

	public void request(Context context, HomeFragment2 homeFragment2) {
		this.fragment = homeFragment2;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<HomeModel>>() {}.getType(),
				R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		httpM.setOnEndListener(this);
		httpM.request(Commons.URL_HOME, null);
	}

	@Override
	public void onEnd(String url, boolean success) {
		// Runs for every end, including a failed one, since success is not checked.
		fragment.onRefreshComplete();
	}
}
