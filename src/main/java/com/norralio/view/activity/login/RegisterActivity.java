/*
 * Registers a user whose user name is an 11-digit phone number, checked against the server and
 * confirmed by a code sent by SMS. Typing the 11th character starts a background lookup whose
 * answer comes back through handler and sets numberFree; tapping huode creates a four-digit code,
 * saves it to the "test" preferences, sends it on another thread and starts a 60-second countdown
 * driven by TIME messages. The register button checks the fields, compares the typed code with the
 * saved one, and only then calls RegisterControl.register.
 */
package com.norralio.view.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.Commons;
import com.norralio.common.HttpRequest;
import com.norralio.control.RegisterControl;
import com.norralio.flycard.ActivityContrl;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private EditText edt;
	String username, verifyCode;
	String phone;
	private TextView button;
	EditText text;
	String response;
	/**
	 * The handler is created with the activity on the main thread, so background threads hand
	 * results to it and all view changes happen on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ZHUCEOK:
				numberFree = false;
				Toast.makeText(RegisterActivity.this, "号码已注册", Toast.LENGTH_LONG).show();
				break;
			case ZHUCENOTISOK:
				numberFree = true;
				break;
			// Each TIME message decrements time and schedules the next one a second later: from 60
			// the button shows 59, 58 and so on down to 1, and the message that finds time at 1
			// restores the label, color and clickability instead.
			case TIME:
				if (time == 1) {
					removeMessages(TIME);
					button.setText("点此获取");
					button.setTextColor(Color.BLACK);
					button.setClickable(true);
					break;
				}
				time--;
				button.setText(time + "秒");
				sendEmptyMessageDelayed(TIME, 1000);
				break;
			default:
				break;
			}

		};
	};
	private CharSequence temp;// 输入的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置
	/**
	 * numberFree starts true, so register and huode are allowed until a lookup reports the number
	 * as taken; a later lookup can set it back.
	 */
	private boolean numberFree = true;

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			/** 得到光标开始和结束位置 */
			editEnd = text.getSelectionEnd();
			editStart = text.getSelectionStart();
			final String phoneNumber = text.getText().toString();
			// temp is the text from onTextChanged, so the lookup fires each time the field holds
			// exactly 11 characters, including after a digit is retyped.
			if (temp.length() == 11) {
				// 输满11位后查询号码是否已注册
				Thread thread = new Thread() {

					@Override
					public void run() {
						super.run();
						List<NameValuePair> nvps = new ArrayList<NameValuePair>();
						nvps.add(new BasicNameValuePair("UserId", phoneNumber));
						try {
							response = HttpRequest.httprequest(Commons.URL_BASE + "UserIsExistServlet", nvps);
							JSONObject jsonObject = new JSONObject(response);
							// A data value of "1" marks the number as registered and any other
							// value marks it free; a network or JSON failure only prints the stack
							// trace and leaves numberFree unchanged.
							if (jsonObject.getString("data").equals("1")) {
								handler.sendEmptyMessage(ZHUCEOK);
							} else {
								handler.sendEmptyMessage(ZHUCENOTISOK);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				};
				thread.start();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ActivityContrl.add(this);
		phone = getIntent().getStringExtra("phone");
		initTitle();
		text = (EditText) findViewById(R.id.editText_user_name);
		text.addTextChangedListener(textWatcher);
	}

	private void initTitle() {
		button = (TextView) findViewById(R.id.huode);
		button.setOnClickListener(this);
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		((TextView) findViewById(R.id.textView_title_bar_title)).setText("注册");

		findViewById(R.id.imageView_title_bar_menu).setOnClickListener(this);

		findViewById(R.id.layout_title_bar).setBackgroundColor(Color.WHITE);

		findViewById(R.id.button_register).setOnClickListener(this);

	}

	static final int ZHUCEOK = 0x6f;
	static final int ZHUCENOTISOK = 0x71;

	public void success() {
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			finish();
			break;
		case R.id.button_register:
			// The checks run in order, and the first failure shows its toast and breaks out, so
			// only a form that passes all of them reaches RegisterControl.
			if (!numberFree) {
				Toast.makeText(this, "号码已注册", Toast.LENGTH_LONG).show();
				break;
			}
			SharedPreferences preferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
			String savedCode = preferences.getString("name", "");
			edt = (EditText) findViewById(R.id.yanzheng);
			String yanzheng = edt.getText().toString();
			String password = ((TextView) findViewById(R.id.editText_password)).getText().toString();
			String password_confirm = ((TextView) findViewById(R.id.editText_password_confirm)).getText().toString();
			username = ((TextView) findViewById(R.id.editText_user_name)).getText().toString();

			if (username.isEmpty()) {
				Toast.makeText(this, "请填写用户名！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (username.length() != 11) {
				Toast.makeText(RegisterActivity.this, "请正确填写手机号", Toast.LENGTH_SHORT).show();
				break;
			}

			if (password.isEmpty()) {
				Toast.makeText(this, "请填写密码！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (password_confirm.isEmpty()) {
				Toast.makeText(this, "请填写确认密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!password.equals(password_confirm)) {
				Toast.makeText(this, "两次填写密码不一致！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The typed code must equal the last code saved by huode; an empty saved value, as
			// before any code was requested, always fails.
			if (!(yanzheng.equals(savedCode)) || savedCode == null || savedCode.isEmpty()) {
				Toast.makeText(this, "验证码有误！", Toast.LENGTH_SHORT).show();
				break;
			}

			RegisterControl control = new RegisterControl();
			control.register(this, this, username, password);
			break;
		case R.id.huode:
			username = ((TextView) findViewById(R.id.editText_user_name)).getText().toString();
			if (!numberFree) {
				Toast.makeText(this, "号码已注册", Toast.LENGTH_LONG).show();
				break;
			}
			if (username.isEmpty()) {
				Toast.makeText(this, "请填写用户名！", Toast.LENGTH_SHORT).show();
				break;
			}

			// 生成四位数字验证码
			SecureRandom random = new SecureRandom();
			// Each digit comes from nextInt(10), 0 to 9, so the code always has four characters,
			// leading zeros included: 0, 7, 3, 9 gives "0739".
			String a = String.valueOf(random.nextInt(10));
			String b = String.valueOf(random.nextInt(10));
			String c = String.valueOf(random.nextInt(10));
			String d = String.valueOf(random.nextInt(10));
			this.verifyCode = (a + b + c + d);

			SharedPreferences mySharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("name", this.verifyCode);
			editor.commit();
			// 手机号需编码，防止注入其他请求参数
			String mobile;
			// URL-encoding keeps characters such as & or = in the typed number from adding
			// parameters to the form body.
			try {
				mobile = URLEncoder.encode(username, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				mobile = username;
			}
			final String postData = "action=send&account=YOUR_SMS_ACCOUNT&password=YOUR_SMS_PASSWORD&mobile=" + mobile
					+ "&content=您的验证码是" + this.verifyCode + "如非本人操作，请忽略本短信。示例应用，方便就在身边。【示例应用】&extno=5484";

			Thread thread = new Thread() {
				@Override
				public void run() {
					super.run();
					// The endpoint comes from the flycard.sms system property, falling back to the
					// built-in address; it runs off the main thread because SMS does blocking
					// network I/O.
					SMS(postData, System.getProperty("flycard.sms", "http://sms.chanzor.com:8001/sms.aspx?"));
				}
			};
			thread.start();
			// Setting time to 60 and disabling the button before the first TIME message keeps a
			// new code from being requested during the countdown.
			time = 60;
			button.setClickable(false);
			button.setText("60秒");
			button.setTextColor(Color.GRAY);
			handler.sendEmptyMessage(TIME);

			break;
		}
	}

	private static final int TIME = 0x73;

	int time = 60;

	/**
	 * Posts postData as a UTF-8 form body to postUrl and reads the whole reply into result; a
	 * non-200 status is only printed, while any IOException shows a toast and sets time to 1 on
	 * the handler's thread so the next tick ends the countdown.
	 */
	protected void SMS(String postData, String postUrl) {

		HttpURLConnection conn = null;
		try {
			// 发送POST请求
			URL url = new URL(postUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setUseCaches(false);
			conn.setDoOutput(true);

			OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
			out.write(postData);

			out.flush();
			System.out.println("gkjhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
			out.close();

			// 获取响应状态
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.out.println("connect failed!");

			}
			// 获取响应内容体
			String line, result = "";
			// For statuses of 400 and above, getInputStream throws an IOException, which takes the
			// failure path below.
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
			while ((line = in.readLine()) != null) {
				result += line + "\n";
			}
			in.close();

		} catch (IOException e) {
			e.printStackTrace(System.out);
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(RegisterActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
					// 发送失败：下一秒结束倒计时，可重新获取
					time = 1;
				}
			});
		} finally {
			// The connection is released whether sending succeeded or failed.
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

}
