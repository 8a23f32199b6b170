/*
 * Loads one product's details for GoodsInfoActivity and acts on the reply code. A code of 200
 * passes the whole BaseModel to callBack, 300 shows a toast and closes the screen, and any other
 * code shows the server memo.
 */
package com.norralio.control;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.GoodsInfoModel;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;
import com.ellefen.http.HttpManager.OnResponseListener;

import java.util.HashMap;

public class GoodsInfoControl implements OnResponseListener {
	private GoodsInfoActivity activity;

	@SuppressWarnings("unchecked")
	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		// Replies from any other URL are ignored.
		if (url.equals(Commons.URL_GOODS_INFO)) {
			BaseModel<GoodsInfoModel> basemodel = (BaseModel<GoodsInfoModel>) model;
			if (basemodel.getCode() == 200) {
				activity.callBack(basemodel);
			} else if (basemodel.getCode() == 300) {
				Toast.makeText(activity, "该商品已下架！", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(activity, basemodel.getMemo(), Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	public void getInfo(Context context, GoodsInfoActivity activity, int id) {
		// Toasts use this stored activity; the context argument only builds the HttpManager.
		this.activity = activity;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<GoodsInfoModel>>() {}.getType(),
				R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("GoodId", String.valueOf(id));
		httpM.request(Commons.URL_GOODS_INFO, params);
	}
}
