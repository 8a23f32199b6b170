/*
 * Handles login, profile update and password change against the server, and keeps the logged-in
 * user in Commons.userModel. A successful login stores the returned user, saves the credentials
 * through LoginUtil, then calls back MainActivity2 or closes LoginActivity. A successful profile
 * update or password change runs login again with the stored user code, so Commons.userModel is
 * reloaded from the server. Each request method overwrites the shared context and activity fields,
 * which onResponse uses for toasts and follow-up calls.
 */
package com.norralio.control;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.UserModel;
import com.norralio.utils.LoginUtil;
import com.norralio.view.activity.base.MainActivity2;
import com.norralio.view.activity.login.LoginActivity;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;

import java.util.HashMap;

public class UserControl implements HttpManager.OnResponseListener {
	private Context context;
	private Activity activity;
	/**
	 * Kept from updatePassword so that the re-login after a successful change uses the new
	 * password rather than the one held in Commons.userModel.
	 */
	private String newPassword;

	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		if (url.equals(Commons.URL_LOGIN)) {
			BaseModel<UserModel> basemodel = (BaseModel<UserModel>) model;
			if (basemodel.getCode() == 200 ) {
				Commons.userModel = basemodel.getData();
				 noteLogin(Commons.userModel.getUserCode(),Commons.userModel.getPassWord());
				if (activity != null) {
					// The class names are compared exactly, so a subclass of either activity
					// matches neither branch and gets no notification.
					if (activity.getClass().getName().equals(MainActivity2.class.getName())) {
						((MainActivity2) activity).callBack();
					}
					if (activity.getClass().getName().equals(LoginActivity.class.getName())) {
						activity.finish();
						Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(context, basemodel.getMemo(), Toast.LENGTH_SHORT).show();
			}
		} else if (url.equals(Commons.URL_ADD_USER_INFO)) {
			BaseModel<Object> basemodel = (BaseModel<Object>) model;
			if (basemodel.getCode() == 200) {
				// The re-login depends on Commons.userModel having been set by an earlier
				// successful login.
				login(context, activity, Commons.userModel.getUserCode(), Commons.userModel.getPassWord());
				Toast.makeText(context, "保存成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, basemodel.getMemo(), Toast.LENGTH_SHORT).show();
			}
		} else if (url.equals(Commons.URL_UPDATE_PASSWORD)) {
			BaseModel<Object> basemodel = (BaseModel<Object>) model;
			if (basemodel.getCode() == 200) {
				login(context, activity, Commons.userModel.getUserCode(), newPassword);
				Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, basemodel.getMemo(), Toast.LENGTH_SHORT).show();
			}
		}
		return false;
	}

	/**
	 * 登录功能
	 */
	public void login(Context context, Activity activity, String UserCode, String PassWord) {
		this.context = context;
		this.activity = activity;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<UserModel>>() {
		}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserCode", UserCode);
		params.put("PassWord", PassWord);

		httpM.request(Commons.URL_LOGIN, params);
	}

	public static int getVersionCode(Context context) {// 获取版本号
		return getPackageInfo(context).versionCode;
	}

	/**
	 * Catches any exception, prints it and returns null in that case.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}

	/**
	 * The caller builds the whole parameter map, and this method sends it unchanged to the profile
	 * URL.
	 */
	public void updateInfo(Context context, Activity activity, HashMap<String, String> params) {
		this.context = context;
		this.activity = activity;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<Object>>() {
		}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		httpM.request(Commons.URL_ADD_USER_INFO, params);
	}

	public void updatePassword(Context context, Activity activity, int id, String newPassword) {
		this.context = context;
		this.activity = activity;
		this.newPassword = newPassword;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<Object>>() {
		}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		// Here the user is identified by the numeric Id, while login uses the user code.
		params.put("Id", String.valueOf(id));
		params.put("PassWord", newPassword);

		httpM.request(Commons.URL_UPDATE_PASSWORD, params);
	}
	
	
    /**
     * Passes the credentials to a new LoginUtil's noteLogin after each successful login.
     */
    private void  noteLogin(String username,String password){
    	LoginUtil  loginUtil = new LoginUtil();
    	loginUtil.noteLogin(username, password);
    }
}
