/*
 * Wallet screen that fetches the user's balance on a background thread each time it resumes. On
 * the main thread it parses the JSON reply into YuEInfo to show the balance and record whether a
 * pay password exists. That state is kept in type and passed to PayPasswordActivity when the
 * pay-password row is tapped, while the recharge row opens RechargeActivity. The raw reply travels
 * from the worker thread to the handler through the shared result field.
 */
package com.norralio.view.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.model.YuEInfo;
import com.norralio.view.activity.pay.PayPasswordActivity;
import com.norralio.view.activity.pay.RechargeActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 我的钱包界面
 */
public class CharActivity extends Activity implements OnClickListener{

	private GsonBuilder builder;
	private Gson gson;
	private RelativeLayout char_money;
	private RelativeLayout pay_psd;
	private ImageView iv_back;
	private TextView title_text,balance;
	private TextView shezhi;
	private int type;
	private String result;
	/**
	 * LoadBalance posts these codes for reply code 200, 300 and anything else; the handler acts
	 * only on OK.
	 */
	private final static int OK=111;
	private final static int NOK=112;
	private final static int NNOK=113;
	
	/**
	 * Runs on the thread that created the activity, so jiexi may touch views; it reads result,
	 * which the worker writes before sending the message.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case OK:
				jiexi(result);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		setContentView(R.layout.chager_activity);
		ActivityContrl.add(this);
		builder = new GsonBuilder();  
		gson = builder.create();  
		initView();
	}
	
	/**
	 * Reads the whole reply; getData holds the values, so a left value of 12.5 is shown as ￥12.5元.
	 */
	protected void jiexi(String json) {
		YuEInfo info = gson.fromJson(json, YuEInfo.class);
		YuEInfo.YuE yuE = info.getData();
		balance.setText("￥"+yuE.getLeftValue()+"元");
		// type is 2 when a pay password exists and 1 when none does, and it stays 0 until the
		// first reply is parsed.
		if(yuE.isHasPayPassWord()){
			type=2;
			shezhi.setText("修改支付密码");
		}else{
			type=1;
		}
		
	}

	private void initView() {
		shezhi=(TextView) findViewById(R.id.shezhi);
		pay_psd=(RelativeLayout) findViewById(R.id.pay_psd);
		pay_psd.setOnClickListener(this);
		balance=(TextView) findViewById(R.id.balance);
		char_money=(RelativeLayout) findViewById(R.id.char_money);
		char_money.setOnClickListener(this);
		title_text=(TextView) findViewById(R.id.textView_title_bar_title);
		title_text.setText(R.string.my_money);
		iv_back=(ImageView) findViewById(R.id.imageView_title_bar_back);
		iv_back.setOnClickListener(this);
	}
	
	/**
	 * The request blocks, so it runs on a plain thread; onResume calls this, so every return to
	 * the screen starts a new thread.
	 */
	private void LoadBalance(){
		new Thread(){
			public void run() {
				super.run();
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("UserId",String.valueOf(Commons.userModel.getId())));
				try {
					// When the request throws, result keeps whatever it held before, and the parse
					// below works on that value.
					result = HttpRequest.httprequest(Commons.URL_BALANCE_STATE, nvps);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				JSONObject jsonObject;
				int code;
				try {
					jsonObject = new JSONObject(result);
					code=jsonObject.getInt("code");
					// Only the code field is read here; the balance fields are parsed later in
					// jiexi.
					if (code == 200) {
						handler.sendEmptyMessage(OK);
					} else if (code == 300) {
						handler.sendEmptyMessage(NOK);
					}else {
						handler.sendEmptyMessage(NNOK);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	};

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			CharActivity.this.finish();
			break;
		case R.id.char_money://跳转充值界面
			intent = new Intent(this, RechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.pay_psd:
			intent=new Intent(this,PayPasswordActivity.class);
			// Passes 2, 1 or 0 as set by jiexi, so the next screen knows whether a pay password
			// already exists.
			intent.putExtra("type", type);
			startActivity(intent);
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LoadBalance();
	}
}
