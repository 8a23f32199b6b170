/*
 * Profile editing screen that prefills its fields from Commons.userModel. Saving gathers nickname,
 * gender, phone, email, birthday and avatar path into a map and sends it through
 * UserControl.updateInfo. A picked image is saved to a cache file and cropped to 100x100, and the
 * crop comes back with request code 200. The crop is then saved and uploaded by upFtp, and on
 * success the remote path becomes the avatar view's tag. That tag is the shared state the save
 * button reads for the Pic field.
 */
package com.norralio.view.activity.mycenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norralio.common.Commons;
import com.norralio.control.UserControl;
import com.norralio.flycard.ActivityContrl;
import com.norralio.flycard.R;
import com.norralio.utils.DeviceUtil;
import com.norralio.utils.FtpUtil;
import com.norralio.utils.FtpUtil.FtpListener;
import com.norralio.utils.LocalImageManager;
import com.norralio.view.myview.SlipImageMenuView;
import com.ellefen.http.ImageLoadUtil;
import com.ellefen.http.LoadingDialog;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 修改个人信息
 *
 */
public class MyInfoActivity extends Activity implements OnClickListener {
	/**
	 * Kept from the crop result so onSuccess can display it after the upload finishes.
	 */
	private Bitmap bitmap;//发送到服务器的头像：图像
	/**
	 * Created on first use by startAnim and reused for later uploads.
	 */
	private LoadingDialog loadingDialog;//上传时的等待条
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		ActivityContrl.add(this);
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		findViewById(R.id.imageView_title_bar_back).setOnClickListener(this);
		//设置标题
		((TextView)findViewById(R.id.textView_title_bar_title)).setText("完善个人资料");
		findViewById(R.id.layout_title_bar).setBackgroundColor(Color.WHITE);
		//设置点击事件
		findViewById(R.id.layout_icon).setOnClickListener(this);
		findViewById(R.id.textView_birthday).setOnClickListener(this);
		findViewById(R.id.button_save).setOnClickListener(this);
		//设置默认值
		((EditText)findViewById(R.id.editText_nick_name)).setText(Commons.userModel.getNickName());
		//性别：0，1，2
		if(Commons.userModel.getGender() == 0) {
			((RadioButton)findViewById(R.id.radioButton_0)).setChecked(true);
		} else if(Commons.userModel.getGender() == 1) {
			((RadioButton)findViewById(R.id.radioButton_1)).setChecked(true);
		}
		((EditText)findViewById(R.id.editText_phone)).setText(Commons.userModel.getPhoneNumber());
		((EditText)findViewById(R.id.editText_email)).setText(Commons.userModel.getEmail());
		((TextView)findViewById(R.id.textView_birthday)).setText(Commons.userModel.getBirthDay());
		//加载头像
		ImageLoadUtil.load(
				new AQuery(this), 
				R.id.imageView_user_icon, 
				Commons.URL_BASE_IMAGE + Commons.userModel.getPic(), 
				R.drawable.personal_icon_default_avatar);
		// The tag starts as the current server path, so saving without a new upload sends the
		// existing avatar unchanged.
		findViewById(R.id.imageView_user_icon).setTag(Commons.userModel.getPic());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_title_bar_back://返回
			finish();
			break;
		case R.id.layout_icon://选择头像
			SlipImageMenuView slipImageMenuView = (SlipImageMenuView)findViewById(R.id.slipImageMenuView);
			slipImageMenuView.show();
			break;
		case R.id.textView_birthday://选择出生日期
			// The date picker opens on today's date, not on the stored birthday.
			Calendar c = Calendar.getInstance();    
		    int mYear = c.get(Calendar.YEAR); // 获取当前年份   
		    int mMonth = c.get(Calendar.MONTH);// 获取当前月份   
		    int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前日期  
		    new DatePickerDialog(this, dateListener, mYear, mMonth, mDay).show();
			break;
		case R.id.button_save:
			//昵称
			String nickName = ((EditText)findViewById(R.id.editText_nick_name)).getText().toString();
			//性别，需要判断
			String gender = "2";
			// Gender stays "2" when no button is checked; otherwise the checked button's tag text
			// is sent, so every radio button needs a tag.
			for(int i=0;i<((RadioGroup)findViewById(R.id.radio_gender)).getChildCount();i++) {
				RadioButton rb = (RadioButton)((RadioGroup)findViewById(R.id.radio_gender)).getChildAt(i);
				if(rb.isChecked()) {
					gender = rb.getTag().toString();
				}
			}
			//手机
			String phone = ((EditText)findViewById(R.id.editText_phone)).getText().toString();
			//邮箱
			String email = ((EditText)findViewById(R.id.editText_email)).getText().toString();
			//生日
			String birthday = ((TextView)findViewById(R.id.textView_birthday)).getText().toString();
			//头像
			String defaultPic = "";
			if(findViewById(R.id.imageView_user_icon).getTag() != null) {
				defaultPic = findViewById(R.id.imageView_user_icon).getTag().toString();
			}
			// defaultPic and pic both come from the same tag, so Pic ends up as the tag's text, or
			// an empty string when there is no tag.
			Object imageViewTag = findViewById(R.id.imageView_user_icon).getTag();
			String pic = (imageViewTag != null && !imageViewTag.equals("")) ? imageViewTag.toString() : defaultPic;
			//请求更新资料
			HashMap<String, String> params = new HashMap<String, String>();
			// Every value is sent as a string, the numeric id included.
			params.put("Id", String.valueOf(Commons.userModel.getId()));
			params.put("NickName", nickName);
			params.put("Gender", gender);
			params.put("PhoneNumber", phone);
			params.put("Email", email);
			params.put("BirthDay", birthday);
			params.put("Pic", pic);
			UserControl userControl = new UserControl();
			userControl.updateInfo(this, this, params);
			break;
		default:
			break;
		}
	}
	
	//更新日期监听事件
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {//获取DatePicker数据   
            ((TextView)findViewById(R.id.textView_birthday)).setText(new StringBuilder().append(year).append("-").append((monthOfYear + 1)) //月份从0开始，需要+1  
                    .append("-").append(dayOfMonth));   
		}};
	
	/**
	 * 上传到FTP服务器
	 * @param path
	 */
	public void upFtp(String path) {
		FtpUtil ftpUtil = new FtpUtil();
		/**
		 * ftp_host - FTP服务器名称
			ftp_port - FTP服务端口编号
			ftp_userName - 登录FTP的用户名
			ftp_userPass - 登录FTP的密码
			sourceHeader - 要上传的文件头部路径
			remoteHeader - 要上传到远程服务器上的路径头部
			fileName - 要上传的文件名
			ftpListener - 回调函数
		 */
		String[] strs = path.split("/");
		// Splits the local path into a directory with a trailing slash and a file name, so
		// "/sdcard/flycard/usericon/usericon.jpg" gives dir "/sdcard/flycard/usericon/" and name
		// "usericon.jpg".
		String dir = "";
		for(int i=0; i<strs.length-1;i++) {
			dir += strs[i] + "/";
		}
		// The dialog is closed in onSuccess, and in onFaild, which also logs and shows a toast.
		startAnim();
		// Uploads under the remote header "userIcon", and the remote path handed to onSuccess is
		// what gets stored.
		ftpUtil.ftpUpload(
				Commons.FTP_IP, 
				Commons.FTP_PORT, 
				Commons.FTP_USERNAME, 
				Commons.FTP_PASSWORD, 
				"userIcon", 
				dir, 
				strs[strs.length-1], 
				new FtpListener() {
					@Override
					public void onSuccess(String remotePath, String path) {
						Log.v("zlt", "ftp上传成功！");
						
						// A leading slash is added to the returned path, and this tag is what the
						// save button sends as Pic, so the new avatar is kept only after this
						// runs.
						findViewById(R.id.imageView_user_icon).setTag("/" + remotePath);
						ImageView userIcon = (ImageView)findViewById(R.id.imageView_user_icon);
						// bitmap is set only by the crop branch, and when it is null the
						// previously loaded image stays on screen.
						if(bitmap != null) {
							userIcon.setImageBitmap(bitmap);//图片设为新的图片
						}
						if(loadingDialog != null) {
							loadingDialog.closeDialog();//停止
						}
					}
					@Override
					public void onFaild(int state) {
						Log.v("zlt", "ftp上传失败，失败代码：" + state);
						Toast.makeText(MyInfoActivity.this, "头像上传失败！", Toast.LENGTH_SHORT).show();
						if(loadingDialog != null) {
							loadingDialog.closeDialog();//停止
						}
					}
				}
		);
	}
	
	/**
	 * 照片选择的回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//成功
		if(resultCode == RESULT_OK) {
			// Code 200 is the crop request started below, so this branch only ever receives
			// cropped images.
			if(requestCode == 200) {//截取图像
				// The crop was started with return-data set, so the 100x100 bitmap arrives in the
				// "data" extra.
				bitmap = data.getParcelableExtra("data");//返回的数据
				String path = DeviceUtil.saveBitmap(this, bitmap, "flycard/usericon", "usericon.jpg", CompressFormat.JPEG);
				//上传到FTP服务器
				upFtp(path);
			} else {
				// Any other request code is treated as a picked image, which is saved to a cache
				// file so the crop action can read it through a file URI.
				Bitmap bmap = LocalImageManager.result2Bitmap(this, requestCode, resultCode, data);
				String path = DeviceUtil.saveBitmap(this, bmap, "flycard/usericon", "usericon_cache.jpg", CompressFormat.JPEG);
				//设置截取框
				Intent cropIntent = new Intent(); 
				cropIntent.setAction("com.android.camera.action.CROP"); 
				cropIntent.setDataAndType(Uri.fromFile(new File(path)), "image/*"); 
				cropIntent.putExtra("crop", "true"); 
				// A 1:1 aspect and a 100x100 output keep the avatar square and small enough to
				// return inside the result intent.
				cropIntent.putExtra("aspectX", 1); 
				cropIntent.putExtra("aspectY", 1); 
				cropIntent.putExtra("outputX", 100); 
				cropIntent.putExtra("outputY", 100); 
				cropIntent.putExtra("return-data", true);
				startActivityForResult(cropIntent, 200); 
			}
		}
	}
	
	//加载中动画
	private void startAnim() {
		// The dialog is built once and then shown again on each later upload.
		if(loadingDialog == null && this != null) {
			loadingDialog = new LoadingDialog(this);
		}
		if(loadingDialog != null) {
			loadingDialog.showRoundProcessDialog(com.norralio.flycard.R.drawable.loading, false);
		}
	}
	
}
