/*
 * Fetches area lists and hands them to an AreaDialog as two parallel string arrays. request posts
 * a SuperId to Commons.BUILDING and remembers a state value, while requestAll posts no parameters
 * to URL_AREA_ALL. Both register this object as listener, and onResponse forwards the arrays
 * together with the stored state.
 */
package com.norralio.control;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.dialog.AreaDialog;
import com.norralio.flycard.R;
import com.norralio.model.AreaModel;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;
import com.ellefen.http.HttpManager.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

public class AreaControl implements OnResponseListener {
	private Context context;
	private AreaDialog dialog;
	/**
	 * requestAll does not reset this, so its reply carries the state of the last request call, or
	 * 0 if there was none.
	 */
	private int state = 0;

	@SuppressWarnings("unchecked")
	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		// Every response is read as a list of areas: request and requestAll parse with the same token.
		BaseModel<ArrayList<AreaModel>> baseModel = (BaseModel<ArrayList<AreaModel>>) model;
		// Both arrays share the list's length and index. For example, areas (3, A) and (7, B) give
		// ids {"3","7"} and names {"A","B"}, and an empty list gives two empty arrays.
		String[] id = new String[baseModel.getData().size()];
		String[] data = new String[baseModel.getData().size()];
		for (int i = 0; i < baseModel.getData().size(); i++) {
			AreaModel area = baseModel.getData().get(i);
			id[i] = String.valueOf(area.getId());
			data[i] = String.valueOf(area.getAreaName());
		}
		dialog.setData(state, id, data);
		return false;
	}

	public void request(Context context, AreaDialog dialog, String superId, int state) {
		this.context = context;
		this.dialog = dialog;
		this.state = state;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<ArrayList<AreaModel>>>() {}.getType(),
				R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SuperId", superId);
		httpM.request(Commons.BUILDING, params);

	}
	
	public void requestAll(Context context, AreaDialog dialog) {
		this.context = context;
		this.dialog = dialog;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<ArrayList<AreaModel>>>() {}.getType(),
				R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		
		httpM.request(Commons.URL_AREA_ALL, null);

	}
}
