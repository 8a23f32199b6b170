/*
 * Posts to Commons.URL_LOGIN with no parameters, using Object.class as the parse type and the
 * loading drawable. The reply handler does nothing with the result and returns false.
 */
package com.norralio.control;

import android.content.Context;

import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.view.fragment.CartFragment;
import com.ellefen.http.HttpManager;
import com.ellefen.http.HttpManager.OnResponseListener;

public class MyControl implements OnResponseListener {
	private CartFragment fragment;
	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		return false;
	}
	public void request(Context context, CartFragment fragment){
		this.fragment = fragment;
		HttpManager httpM =new HttpManager(context,Object.class, R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		
		httpM.request(Commons.URL_LOGIN, null);
	}

}
