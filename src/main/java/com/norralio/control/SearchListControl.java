/*
 * Fetches paged search results either by type id or by keyword and area, and passes each page to
 * SerchActivity.dataCallBack with the dataState the caller gave. Both request methods store the
 * activity, choose the HTTP manager form by showDialog, and register this object for both response
 * and end events. A non-200 reply shows the memo instead of delivering data.
 */
package com.norralio.control;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.SearchListModel;
import com.norralio.view.activity.base.SerchActivity;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;

import java.util.HashMap;

public class SearchListControl implements HttpManager.OnResponseListener, HttpManager.OnEndListener {
	private SerchActivity activity;

	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		BaseModel<SearchListModel> m = (BaseModel<SearchListModel>) model;
		if (m.getCode() == 200) {
			activity.dataCallBack(m.getData(), dataState);
		} else {
			Toast.makeText(activity, m.getMemo(), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * The id is sent as TypeId, and the page size comes from Commons.RowCount.
	 */
	public void searchById(Context context, SerchActivity activity, int id,
			int PageIndex, int dataState, boolean showDialog) {
		this.activity = activity;
		HttpManager httpM;
		if (showDialog) {
			httpM = new HttpManager(context,
					new TypeToken<BaseModel<SearchListModel>>() {
					}.getType(), R.drawable.loading, false);
		} else {
			httpM = new HttpManager(context,
					new TypeToken<BaseModel<SearchListModel>>() {
					}.getType());
		}
		httpM.setOnResponseListener(this);
		httpM.setOnEndListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("TypeId", String.valueOf(id));
		params.put("PageIndex", String.valueOf(PageIndex));
		params.put("RowCount", Commons.RowCount);
		httpM.request(Commons.URL_SEARCH_LIST, params, dataState);
	}

	public void searchByKeyword(Context context, SerchActivity activity,
			String keyword, int PageIndex, int dataState, boolean showDialog,
			int AreaId) {
		this.activity = activity;
		HttpManager httpM;
		if (showDialog) {
			httpM = new HttpManager(context,
					new TypeToken<BaseModel<SearchListModel>>() {
					}.getType(), R.drawable.loading, false);
		} else {
			httpM = new HttpManager(context,
					new TypeToken<BaseModel<SearchListModel>>() {
					}.getType());
		}
		httpM.setOnResponseListener(this);
		httpM.setOnEndListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Key", keyword);
		params.put("PageIndex", String.valueOf(PageIndex));
		// Unlike searchById, the keyword search always asks for a fixed 30 rows per page.
		params.put("RowCount", String.valueOf(30));
		params.put("AreaId", String.valueOf(AreaId));
		httpM.request(Commons.URL_SEARCH_BY_KEY, params, dataState);
	}

	@Override
	public void onEnd(String url, boolean success) {
		// This runs for both search URLs and for both outcomes, so onRefreshComplete is called
		// even when the reply failed.
		activity.onRefreshComplete();
	}

}
