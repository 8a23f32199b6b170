/*
 * Generates a four-digit code on the device, sends it by SMS to the entered phone number on a
 * background thread, and runs a 60-second countdown on the send label through the handler. Tapping
 * the button compares the typed code with the stored verifyCode. On a match it opens
 * ZhaohuiActivity2 with the phone number as the "id" extra. The send thread and the handler share
 * the time field, and a failed send sets it to 1 so the next tick ends the countdown.
 */
package com.norralio.view.activity.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.flycard.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;

/**
 * 找回密码：发送短信验证码并校验
 * 
 */
public class ZhaohuiActivity extends Activity implements View.OnClickListener{
	private ImageView iv_back;
	private TextView  text_title;
	TextView sendCodeText;
	Button button;
	/**
	 * Message code for one countdown tick; the handler reacts to no other code.
	 */
	private static final int TIME = 111;
	/**
	 * Seconds left before the send label can be tapped again; reset to 60 on every send and
	 * decremented once per tick on the main thread.
	 */
	int time = 60;
	EditText phoneEdit,codeEdit;
	/**
	 * verifyCode stays null until the send label is first tapped, so the button check cannot match
	 * before a code has been sent.
	 */
	String phone,verifyCode,extra;
	/**
	 * Each TIME message either decrements time, shows it and schedules the next tick one second
	 * later, or, once time is 1, restores the label and re-enables clicks; after a send the label
	 * shows 60秒, then 59秒 at once, down to 1秒, then 点此获取.
	 */
	Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case TIME:
                // Checked before decrementing, so the label never shows 0秒; removeMessages drops
                // any tick still queued.
                if(time == 1){
                    removeMessages(TIME);
                    sendCodeText.setText("点此获取");
                    sendCodeText.setTextColor(Color.BLACK);
                    sendCodeText.setClickable(true);
                }else{
                    time--;
                    sendCodeText.setText(time+"秒");
                    this.sendEmptyMessageDelayed(TIME, 1000);
                }
                break;
                default:
                    break;
                }
            }
            };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaohui);
		
		iv_back=(ImageView) findViewById(R.id.imageView_title_bar_back);
		text_title=(TextView) findViewById(R.id.textView_title_bar_title);
		text_title.setText("找回密码");
		iv_back.setOnClickListener(this);
		
		button = (Button) findViewById(R.id.button);
		phoneEdit = (EditText) findViewById(R.id.number);
		codeEdit = (EditText) findViewById(R.id.yan);
		sendCodeText = (TextView) findViewById(R.id.editText1);
		sendCodeText.setOnClickListener(this);
		button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			finish();
			break;
		case R.id.editText1:
			// Every tap makes a new code and overwrites verifyCode, so only the most recently sent
			// code is accepted.
			phone = phoneEdit.getText().toString();
			// 验证码使用安全随机数生成
			SecureRandom random = new SecureRandom();
            // Four independent digits 0–9 joined as text, so leading zeros are kept: 0, 7, 3, 0
            // gives "0730".
            String a1 = String.valueOf(random.nextInt(10));
            String b = String.valueOf(random.nextInt(10));
            String c = String.valueOf(random.nextInt(10));
            String d = String.valueOf(random.nextInt(10));
            verifyCode = a1+b+c+d;
			// 手机号需编码，防止注入其他请求参数
			String mobile;
			// UTF-8 is a charset every Java platform must support, so the fallback to the raw
			// number is not expected to run.
			try {
				mobile = URLEncoder.encode(phone, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				mobile = phone;
			}
			// Built on the main thread and captured as final so the worker thread reads a fixed
			// copy of the body.
			final String postData = "action=send&account=YOUR_ACCOUNT&password=YOUR_PASSWORD&mobile="
					+ mobile
					+ "&content="
					+ "您的验证码是"
					+ verifyCode
					+ "如非本人操作，请忽略本短信。示例，方便就在身边。【示例应用】" +
							"&extno=5484";
			new Thread() {
				public void run() {
					super.run();
					// The endpoint is taken from the flycard.sms system property and falls back to
					// the built-in address when that property is unset.
					SMS(postData, System.getProperty("flycard.sms", "http://sms.chanzor.com:8001/sms.aspx?"));
				}

			}.start();
            // The countdown starts without waiting for the send result; a failure shortens it
            // later from the worker's posted runnable.
            time = 60;
            sendCodeText.setClickable(false);
            sendCodeText.setText("60秒");
            sendCodeText.setTextColor(Color.GRAY);
            // Sent with no delay, so the first tick runs immediately.
            handler.sendEmptyMessage(TIME);
			break;
		case R.id.button:
			String code = codeEdit.getText().toString();
			// An empty input never matches the four-digit code, so it also gets the toast.
			if (code.equals(verifyCode)) {
				Intent intent = new Intent(this, ZhaohuiActivity2.class);
				// ZhaohuiActivity2 reads this "id" extra and sends it as the UserId of the reset
				// request.
				intent.putExtra("id", phone);
				startActivity(intent);
				// Finishing here removes the code screen, so going back from the next screen does
				// not return to it.
				finish();
			} else {
				Toast.makeText(this, "请正确填写验证码", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Runs on the worker thread: it POSTs postData as a UTF-8 form body to postUrl and reads the
	 * response line by line. On any IOException it posts a toast back to the main thread.
	 */
	protected void SMS(String postData, String postUrl) {
		// 发送短信的请求
		HttpURLConnection conn = null;
		try {
			URL url = new URL(postUrl);
			// 发送POST请求
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			out.write(postData);
			out.flush();
			System.out.println("gkjhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
			 out.close();
			// 获取响应状态
			if (conn.getResponseCode() != 200) {
				System.out.println("connect failed!");
			}
			// 获取响应内容体
			String line, result = "";
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "utf-8"));
			while ((line = in.readLine()) != null) {
				result += line + "\n";
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace(System.out);
			// Posted through the handler because this method runs off the main thread, and both
			// the toast and the time field belong to the main thread.
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(ZhaohuiActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
					// 发送失败：下一秒结束倒计时，可重新获取
					time = 1;
				}
			});
		} finally {
			// Runs on success and on failure, so the connection is released either way.
			if (conn != null) {
				conn.disconnect();
			}
		}

	}
}
