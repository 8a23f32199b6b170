/*
 * Loads product categories. requestTopTypes fetches the root level with SuperId 0 for
 * SupermarketsActivity, and requestSubTypes fetches one category's children for
 * ErjiFenleiActivity, both from the same URL. The state field records the most recent kind of
 * request, so onResponse knows which list to build and which screen gets it. Each SortModel
 * becomes a SortListModel that carries its picture, its name and the source model as a tag.
 * getImageStream is a separate static helper that opens an image URL.
 */
package com.norralio.control;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.SortModel;
import com.norralio.view.activity.base.ErjiFenleiActivity;
import com.norralio.view.activity.base.SupermarketsActivity;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;
import com.ellefen.view.model.SortListModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class SortControl implements HttpManager.OnResponseListener {
	private SupermarketsActivity supermarketsActivity;
	private ErjiFenleiActivity activity;
	private Context context;
	/**
	 * 1 marks a top-level request and 3 a sub-level one. Each request method sets it before
	 * sending, and onResponse builds nothing for any other value.
	 */
	private int state = 1;

	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		BaseModel<ArrayList<SortModel>> baseModel = (BaseModel<ArrayList<SortModel>>) model;
		if (baseModel.getCode() == 200) {
			if (state == 1) {
				ArrayList<SortListModel> list = new ArrayList<SortListModel>();
				// Top-level items also carry the id and the child flag from each SortModel.
				for (SortModel sort : baseModel.getData()) {
					SortListModel s = new SortListModel();
					s.setId(sort.getId());
					s.setBitmap(sort.getPic());
					s.setText(sort.getTypeName());
					s.setTag(sort);
					s.setHasChild(sort.getHasChild());
					list.add(s);
				}
				supermarketsActivity.initList(list);
			} else if (state == 3) {
				ArrayList<SortListModel> list = new ArrayList<SortListModel>();
				// Sub-level items are built without an id or a child flag.
				for (SortModel sort : baseModel.getData()) {
					SortListModel s = new SortListModel();
					s.setBitmap(sort.getPic());
					s.setText(sort.getTypeName());
					s.setTag(sort);
					list.add(s);
				}
				activity.initList(list);

			}
		} else {
			Toast.makeText(context, baseModel.getMemo(), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	public void requestTopTypes(Context context, SupermarketsActivity supermarketsActivity) {
		this.context = context;
		this.supermarketsActivity = supermarketsActivity;
		state = 1;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<ArrayList<SortModel>>>() {
		}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SuperId", "0");

		httpM.request(Commons.URL_SORT, params);
	}

	public void requestSubTypes(Context context, ErjiFenleiActivity activity, int id) {
		this.context = context;
		this.activity = activity;
		state = 3;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<ArrayList<SortModel>>>() {
		}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("SuperId", String.valueOf(id));

		httpM.request(Commons.URL_SORT, params);
	}

	/**
	 * 获得图片inputstream对象
	 * 
	 * @throws IOException
	 */
	public static InputStream getImageStream(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// On HTTP 200 the open stream is returned, and closing it is left to the caller. Any other
		// status disconnects and returns null, and connection errors propagate as IOException.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}
}
