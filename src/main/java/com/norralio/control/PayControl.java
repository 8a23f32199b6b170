/*
 * Sends payment, recharge, pay-password, balance and account requests through HttpManager and
 * routes each reply back to the screen that made the request. Each request method stores its
 * activity in the shared field, builds a string parameter map, registers this object as the
 * response listener and starts the call. onResponse then branches on the request URL. A code 200
 * runs that URL's success action, such as a toast and finish, or passes the data to the screen's
 * callback; any other code shows the server's memo.
 */
package com.norralio.control;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.Commons;
import com.norralio.flycard.R;
import com.norralio.model.AccountListModel;
import com.norralio.view.activity.order.OrderStateActivity;
import com.norralio.view.activity.pay.AccountListActivity;
import com.norralio.view.activity.pay.MyMoneyActivity;
import com.norralio.view.activity.pay.PayPasswordActivity;
import com.norralio.view.activity.pay.RechargeActivity;
import com.ellefen.http.BaseModel;
import com.ellefen.http.HttpManager;

import java.util.HashMap;

public class PayControl implements HttpManager.OnResponseListener, HttpManager.OnEndListener {
	/**
	 * Holds the activity from the most recent request. onResponse and onEnd cast it to the type
	 * that matches the URL, so a reply goes to whichever screen called last.
	 */
	private Activity activity;

	@Override
	public boolean onResponse(String url, Object model, int dataState) {
		// The Object form is used only to read the code and memo. The data branches recast the
		// same model to the type their request registered.
		BaseModel<Object> m = (BaseModel<Object>) model;
		if (m.getCode() == 200) {
			if (url.equals(Commons.URL_PAY)) {
				Toast.makeText(activity, "支付成功！", Toast.LENGTH_SHORT).show();
				// Setting RESULT_OK before finish lets the screen that opened this one see that
				// the payment went through.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else if (url.equals(Commons.URL_RECHARGE)) {
				Toast.makeText(activity, "充值成功！", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else if (url.equals(Commons.URL_HAS_PASSWORD)) {
				// the result of this request is not used
			} else if (url.equals(Commons.URL_PAY_PASSWORD_ADD)) {
				Toast.makeText(activity, "支付设置成功！", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else if (url.equals(Commons.URL_PAY_PASSWORD_UPDATE)) {
				Toast.makeText(activity, "支付修改成功！", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else if (url.equals(Commons.URL_BALANCE_STATE)) {
				((MyMoneyActivity) activity)
						.callback(((BaseModel<HashMap<String, Object>>) model)
								.getData());
			} else if (url.equals(Commons.URL_ACCOUNT)) {
				((AccountListActivity) activity).dataCallBack(
						((BaseModel<AccountListModel>) model).getData(),
						dataState);
			}
		} else {
			// A non-200 code for any URL ends here and shows the server's memo text.
			Toast.makeText(activity, m.getMemo(), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * 支付接口
	 */
	public void pay(OrderStateActivity activity, int BillId, float Currency,
			int UserId, String Memo, String PayPassWord) {
		this.activity = activity;
		// This is the same four-argument constructor that account picks when showDialog is true.
		// Here it is always used, and the reply is typed as BaseModel of Object.
		HttpManager httpM = new HttpManager(activity,
				new TypeToken<BaseModel<Object>>() {
				}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("BillId", String.valueOf(BillId));
		// String.valueOf gives the float as decimal text, so 12.5f is sent as "12.5".
		params.put("Currency", String.valueOf(Currency));
		params.put("UserId", String.valueOf(UserId));
		// If Memo is null, String.valueOf sends the literal text "null" rather than leaving the
		// key out.
		params.put("Memo", String.valueOf(Memo));
		params.put("PayPassWord", PayPassWord);

		httpM.request(Commons.URL_PAY, params);
	}

	/**
	 * 充值接口
	 */
	public void recharge(RechargeActivity activity, int UserId, String CardNo,
			String PassWord) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(activity,
				new TypeToken<BaseModel<Object>>() {
				}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(UserId));
		params.put("CardNo", CardNo);
		params.put("PassWord", PassWord);
		httpM.request(Commons.URL_RECHARGE, params);
	}

	/**
	 * 检测用户是否设置了支付密码
	 */
	public void hasPassword(MyMoneyActivity activity, int UserId) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(activity,
				new TypeToken<BaseModel<Boolean>>() {
				}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(UserId));
		httpM.request(Commons.URL_HAS_PASSWORD, params);
	}

	/**
	 * 设置支付密码
	 */
	public void addPassword(PayPasswordActivity activity, int UserId,
			String PayPassWord) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(activity,
				new TypeToken<BaseModel<Boolean>>() {
				}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(UserId));
		params.put("PayPassWord", PayPassWord);
		httpM.request(Commons.URL_PAY_PASSWORD_ADD, params);
	}

	/**
	 * 修改支付密码
	 */
	public void updatePassword(PayPasswordActivity activity, int UserId,
			String NewPayPassWord) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(activity,
				new TypeToken<BaseModel<Boolean>>() {
				}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(UserId));
		params.put("NewPayPassWord", NewPayPassWord);

		httpM.request(Commons.URL_PAY_PASSWORD_UPDATE, params);
	}

	/**
	 * Requests the balance summary. A 200 reply passes its key-value map to
	 * MyMoneyActivity.callback.
	 */
	public void balanceState(MyMoneyActivity activity, int UserId) {
		this.activity = activity;
		HttpManager httpM = new HttpManager(activity,
				new TypeToken<BaseModel<HashMap<String, Object>>>() {
				}.getType(), R.drawable.loading, false);
		httpM.setOnResponseListener(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(UserId));

		httpM.request(Commons.URL_BALANCE_STATE, params);
	}

	/**
	 * Loads one page of account records. dataState goes out with the request and comes back
	 * unchanged in onResponse, where it is passed to dataCallBack with the page.
	 */
	public void account(AccountListActivity activity, int UserId,
			int PageIndex, int dataState, boolean showDialog) {
		this.activity = activity;
		HttpManager httpM;
		// When showDialog is true the four-argument constructor with the loading drawable is used;
		// otherwise the two-argument form is used.
		if (showDialog) {
			httpM = new HttpManager(activity,
					new TypeToken<BaseModel<AccountListModel>>() {
					}.getType(), R.drawable.loading, false);
		} else {
			httpM = new HttpManager(activity,
					new TypeToken<BaseModel<AccountListModel>>() {
					}.getType());
		}
		httpM.setOnResponseListener(this);
		// Among this class's requests, only this one registers the end listener, which is what
		// onEnd is written for.
		httpM.setOnEndListener(this);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(UserId));
		params.put("PageIndex", String.valueOf(PageIndex));
		// The page size comes from the shared Commons.RowCount setting.
		params.put("RowCount", Commons.RowCount);

		httpM.request(Commons.URL_ACCOUNT, params, dataState);
	}

	@Override
	public void onEnd(String url, boolean success) {
		// The URL check keeps the cast below to the account request. The null check covers a call
		// that arrives before any request has stored an activity.
		if (url.equals(Commons.URL_ACCOUNT)) {
			if (activity != null) {
				((AccountListActivity) activity).onRefreshComplete();
			}
		}
	}
}
