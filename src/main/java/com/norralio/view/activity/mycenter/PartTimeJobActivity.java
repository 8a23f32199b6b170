/*
 * Runs a sign-up form that collects a name, a phone number and a school and building picked in
 * CityAndSchool, then posts them to Commons.BAOMING on a worker thread. The picked IDs arrive
 * through onActivityResult and stay in fields until submit reads them. The worker stores the reply
 * in result, reads its "code" and sends one of three message codes to the handler. The handler
 * shows a toast on the main thread and closes the screen unless the sign-up failed. A school and
 * building must be picked before submit will send anything.
 */
package com.norralio.view.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.flycard.R;
import com.norralio.view.activity.address.CityAndSchool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PartTimeJobActivity extends Activity implements OnClickListener{
	private String name;
	private String phone;
	private EditText editText_name,editText_phone;
	private TextView submit;
	private String result;
	/**
	 * Stays 0 until the picker returns a nonzero "buidingId"; submit treats 0 as "nothing chosen".
	 */
	private int buidingId;
	private int schoolId;
	private String school,building;
	private TextView editText;
	private RelativeLayout school_building;
	private TextView title_text;
	private ImageView image_back;
	/**
	 * Read from the "Area" preferences in onCreate and passed to the picker; it is "" when nothing
	 * was stored.
	 */
	private String city;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp=getSharedPreferences("Area",Activity.MODE_PRIVATE);
		city=sp.getString("city","");
		setContentView(R.layout.part_time_job);
		initView();

	}
	private void initView(){
		editText_name=(EditText)findViewById(R.id.editText_name);
		editText_phone=(EditText)findViewById(R.id.editText_phone);
		submit=(TextView)findViewById(R.id.submit);
		submit.setOnClickListener(this);
		editText=(TextView)findViewById(R.id.editText);
		school_building=(RelativeLayout)findViewById(R.id.school_building);
		school_building.setOnClickListener(this);
		title_text=(TextView)findViewById(R.id.textView111);
		image_back=(ImageView)findViewById(R.id.imageViewbiao);
		title_text.setText(R.string.sign_up);
		image_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageViewbiao:
			finish();
			break;
		case R.id.school_building:
			Intent intent=new Intent(this,CityAndSchool.class);
			intent.putExtra("city", city);
			// onActivityResult does not check the request or result code, only that data is
			// non-null, so the 2 here is not used to tell replies apart.
			intent.putExtra("from", 2);
			startActivityForResult(intent, 2);
			break;
		case R.id.submit:
			name=editText_name.getText().toString();
			phone=editText_phone.getText().toString();
			// The checks run in order (building, then name, then phone); the first that fails
			// shows a toast and returns before any request is made.
			if(buidingId==0){
				Toast.makeText(this, "请选择学校及宿舍楼", Toast.LENGTH_SHORT).show();
				return;
			}
			if(name.equals("")||name==null){
				Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
				return;
			}
			if(phone.equals("")||phone==null){
				Toast.makeText(this, "请填写电话号码", Toast.LENGTH_SHORT).show();
				return;
			}
			// The HTTP call runs off the main thread; results reach the UI only through handler
			// messages.
			new Thread(){
				@Override
				public void run() {
					super.run();
					List<NameValuePair> nvps=new ArrayList<NameValuePair>();
					// The fields are read when run executes, so these are the values stored at
					// submit time; schoolId may be 0 if the picker reply lacked it.
					nvps.add(new BasicNameValuePair("school",String.valueOf(schoolId)));
					nvps.add(new BasicNameValuePair("buiding",String.valueOf(buidingId)));
					nvps.add(new BasicNameValuePair("name",String.valueOf(name)));
					nvps.add(new BasicNameValuePair("phone",String.valueOf(phone)));
					try {
						result=HttpRequest.httprequest(Commons.BAOMING, nvps);
					} catch (Exception e) {
						e.printStackTrace();
						result=null;
					}
					// If the request threw, result is null, JSON parsing fails, and the failure
					// message is sent, as for an unreadable reply.
					try {
						JSONObject jsonObject=new JSONObject(result);
						String code=jsonObject.getString("code");
						// For example, code "200" sends OK and the screen closes, and "300" sends
						// NOK (already signed up), which also closes it. Any other code, or a
						// reply without "code", sends NNOK and the form stays open for another
						// try.
						if(code.equals("200")){
							handler.sendEmptyMessage(OK);
						}else if(code.equals("300")){
							handler.sendEmptyMessage(NOK);
						}else{
							handler.sendEmptyMessage(NNOK);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(NNOK);
					}
				}
			}.start();
			break;
		}
	}
	/**
	 * These only need to differ from each other; they exist only to pick a branch in
	 * handleMessage.
	 */
	private static final int OK=111;
	private static final int NOK=112;
	private static final int NNOK=113;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the picker without a choice gives null data, so the earlier selection and the
		// displayed text are kept.
		if(data!=null){
		school=data.getStringExtra("school");
		building=data.getStringExtra("building");
		// A missing extra gives 0, which the submit check then rejects.
		buidingId=data.getIntExtra("buidingId", 0);
		schoolId=data.getIntExtra("schoolId", 0);
		editText.setText(school+"	"+building);
		}
	}
	/**
	 * Created with no explicit Looper while the activity is built, so its messages are handled on
	 * the main thread and can touch views.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case OK:
				Toast.makeText(PartTimeJobActivity.this, "恭喜您，报名成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case NOK:
				Toast.makeText(PartTimeJobActivity.this, "您已报名，请勿重复报名", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case NNOK:
				Toast.makeText(PartTimeJobActivity.this, "Sorry,报名失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
