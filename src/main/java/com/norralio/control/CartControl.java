/*
 * Runs cart requests: loading the cart, adding goods, deleting an entry and changing a count. Each
 * request method stores the context and its caller in viewHeadler, registers this object and posts
 * string parameters. On code 200, onResponse routes by URL; otherwise it shows the server memo.
 * Only the cart, delete and count replies cast viewHeadler to CartFragment, so the
 * GoodsInfoActivity stored by add is never cast.
 */
package com.norralio.control;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.CartModel;
import com.norralio.view.activity.base.GoodsInfoActivity;
import com.norralio.view.fragment.CartFragment;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;
import com.ellefen.http.HttpManager.OnResponseListener;

import java.util.HashMap;

public class CartControl implements OnResponseListener {
	private Context context;
	/**
	 * Holds either a CartFragment or a GoodsInfoActivity, hence the type Object. Which one it
	 * holds depends on the last request method called.
	 */
	private Object viewHeadler;

	@SuppressWarnings("unchecked")
	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		// The getCart reply is parsed as CartModel, yet it is cast to BaseModel here and to
		// CartModel below. Both casts succeed only if CartModel is a BaseModel.
		if (((BaseModel<Object>) model).getCode() == 200) {
			if (url.equals(Commons.URL_CART)) {
				((CartFragment) viewHeadler).callback((CartModel) model);
			} else if (url.equals(Commons.URL_CART_ADD)) {
				Toast.makeText(context, "已加入购物车！", Toast.LENGTH_SHORT).show();
			} else if (url.equals(Commons.URL_CART_DELETE)) {
				// After a delete, the fragment's reflash is called rather than using the reply's
				// data. The count-change reply is handled the same way, without a toast.
				Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				((CartFragment) viewHeadler).reflash();
			} else if (url.equals(Commons.URL_CART_UPDATE_COUNT)) {
				((CartFragment) viewHeadler).reflash();
			}
		} else {
			Toast.makeText(context, ((BaseModel<Object>) model).getMemo(), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	public void getCart(Context context, CartFragment activity, int userId) {
		this.context = context;
		viewHeadler = activity;
		// The type is CartModel itself rather than BaseModel<CartModel>, so the whole reply is
		// handed to callback.
		HttpManager httpM = new HttpManager(context, new TypeToken<CartModel>() {}.getType(), R.drawable.loading,
				false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(userId));
		httpM.request(Commons.URL_CART, params);
	}

	public void add(Context context, GoodsInfoActivity activity, int userId, int goodsId, int count, int specId,
			int typeId) {
		this.context = context;
		viewHeadler = activity;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<Object>>() {}.getType(),
				R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		// Every id and count is sent as decimal text, since the parameter map holds only strings.
		params.put("UserId", String.valueOf(userId));
		params.put("GoodId", String.valueOf(goodsId));
		params.put("Counts", String.valueOf(count));
		params.put("SpecId", String.valueOf(specId));
		params.put("TypeId", String.valueOf(typeId));
		httpM.request(Commons.URL_CART_ADD, params);
	}

	public void delete(Context context, CartFragment activity, int id) {
		this.context = context;
		viewHeadler = activity;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<Object>>() {}.getType(),
				R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Id", String.valueOf(id));
		httpM.request(Commons.URL_CART_DELETE, params);
	}

	public void updateCount(Context context, CartFragment activity, int id, int count) {
		this.context = context;
		viewHeadler = activity;
		HttpManager httpM = new HttpManager(context, new TypeToken<BaseModel<Object>>() {}.getType(),
				R.drawable.loading, false);
		httpM.setOnResponseListener(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Id", String.valueOf(id));
		params.put("NewCount", String.valueOf(count));
		httpM.request(Commons.URL_CART_UPDATE_COUNT, params);
	}
}
