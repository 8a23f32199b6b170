/*
 * Screen that pays for an order or files a return or exchange request for it, with the action
 * chosen by the "state" intent extra. onCreate reads state, billId and currency, registers with
 * ActivityContrl, and then initView sets the title, input hint and button text for ORDER_STATE2,
 * ORDER_STATE6 or ORDER_STATE9. On commit, state 2 sends the typed password through
 * PayControl.pay, and states 6 and 9 send the typed reason through BuyControl.updateState once it
 * is non-empty. Any other state leaves the title and button blank and commit does nothing.
 */
package com.norralio.view.activity.order;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.Commons;
import com.norralio.control.BuyControl;
import com.norralio.control.PayControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;

/**
 * 更改订单状态：支付，退货，换货
 * 
 */
public class OrderStateActivity extends Activity implements View.OnClickListener{

	private int state;
	private int billId;
	/**
	 * Amount passed to PayControl.pay together with the bill id and password; it defaults to 0
	 * when the extra is absent.
	 */
	private float currency;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_order_state);
		ActivityContrl.add(this);
		// The extras are read before initView because initView branches on state.
		state=getIntent().getIntExtra("state", 1);
		billId=getIntent().getIntExtra("billId",0);
		currency=getIntent().getFloatExtra("currency",0);
		initView();
	}
	
	//从上个页面传入state，进行：支付，退货，换货操作
	private void initView() {
		
		// Both texts stay empty when state matches none of the three branches.
		String title="";
		String button_str="";
		if(state==Commons.ORDER_STATE2_YI_ZHI_FU){
			title="支付";
			// The single editText_memo field serves as a one-line password input here and as an
			// input of at least five lines for return or exchange reasons.
			EditText editText=(EditText)findViewById(R.id.editText_memo);
			editText.setHint("请输入支付密码");
			editText.setMaxLines(1);
			button_str="支付";
		}else if(state==Commons.ORDER_STATE6_TUI_HUO_SHEN_QING_ING){
			title="退货";
			EditText editText=(EditText)findViewById(R.id.editText_memo);
			editText.setHint("请输入退货原因");
			editText.setMinLines(5);
			button_str="退货";
		}else if(state==Commons.ORDER_STATE9_GENG_HUAN_SHEN_QING_ING){
			title="换货";
			EditText editText=(EditText)findViewById(R.id.editText_memo);
			editText.setHint("请输入换货原因");
			editText.setMinLines(5);
			button_str="换货";
		}
		
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		((TextView)findViewById(R.id.textView_title_bar_title)).setText(title);
		findViewById(R.id.include_title_bar).setBackgroundColor(Color.WHITE);
		((TextView)findViewById(R.id.button_commit)).setText(button_str);
		findViewById(R.id.button_commit).setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			finish();
			break;
		case R.id.button_commit://提交更改

			if(state==Commons.ORDER_STATE2_YI_ZHI_FU){
				// The password is sent as typed, with the user id and a fixed payment-type string,
				// and is not checked for being empty.
				String password=((EditText)findViewById(R.id.editText_memo)).getText().toString();
				PayControl payControl=new PayControl();
				payControl.pay(this,billId,currency,Commons.userModel.getId(),"余额支付",password);
			}else if(state==Commons.ORDER_STATE6_TUI_HUO_SHEN_QING_ING){
				// An empty reason only shows a toast; a filled one is sent with the return request.
				if(((EditText)findViewById(R.id.editText_memo)).getText().toString().equals("")){
					Toast.makeText(this, "请填写退货原因！", Toast.LENGTH_SHORT).show();
				}else{
					// updateState receives the bill id, the target state ORDER_STATE6 and the
					// typed reason.
					new BuyControl().updateState(this,this,billId,Commons.ORDER_STATE6_TUI_HUO_SHEN_QING_ING,((EditText)findViewById(R.id.editText_memo)).getText().toString(),0);
				}
				
			}else if(state==Commons.ORDER_STATE9_GENG_HUAN_SHEN_QING_ING){
				// Same empty-reason check as the return branch, but the request carries
				// ORDER_STATE9.
				if(((EditText)findViewById(R.id.editText_memo)).getText().toString().equals("")){
					Toast.makeText(this, "请填写换货原因！", Toast.LENGTH_SHORT).show();
				}else{
					new BuyControl().updateState(this,this,billId,Commons.ORDER_STATE9_GENG_HUAN_SHEN_QING_ING,((EditText)findViewById(R.id.editText_memo)).getText().toString(),0);
				}
				
			}
			
			
			break;
		}
	}
	
	

}
