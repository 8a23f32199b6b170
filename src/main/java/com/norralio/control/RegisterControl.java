/*
 * Sends the new user's code and password to the registration URL. A 200 reply shows a success
 * toast and calls the activity's success method; any other code shows the server's memo.
 */
package com.norralio.control;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.UserModel;
import com.norralio.view.activity.login.RegisterActivity;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;

import java.util.HashMap;

public class RegisterControl implements HttpManager.OnResponseListener {
	private RegisterActivity activity;

	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		BaseModel<Object> basemodel = (BaseModel<Object>) model;
		if (basemodel.getCode() == 200) {
			Toast.makeText(activity, "注册成功！", Toast.LENGTH_SHORT).show();
			activity.success();
		} else {
			Toast.makeText(activity, basemodel.getMemo(), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * The context is given to the HTTP manager, while the separate activity receives the result.
	 * The reply is parsed as BaseModel of UserModel, but onResponse reads only the code and memo.
	 */
	public void register(Context context, RegisterActivity activity, String UserCode, String PassWord) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<UserModel>>() {}.getType(),
				R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserCode", UserCode);
		params.put("PassWord", PassWord);
		httpM.request(Commons.URL_REGISTER, params);
	}
}
