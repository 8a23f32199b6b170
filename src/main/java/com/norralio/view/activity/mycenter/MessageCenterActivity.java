/*
 * Lists stored push messages in reverse of their stored order. The user name from the od_login
 * preferences names a second, per-user preferences file. Its list entry holds a Base64 string of a
 * Java-serialized List of Tuisonglei. String2SceneList turns that string back into the list, which
 * is reversed in place and given to XiaoAdapter.
 */
package com.norralio.view.activity.mycenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.Tuisonglei;
import com.norralio.adapter.XiaoAdapter;
import com.norralio.flycard.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageCenterActivity extends Activity implements OnClickListener {
	private TextView title_text;
	private ImageView iv_back;
	private ListView news_list;
	private XiaoAdapter adapter;
	List<Tuisonglei> showSceneList;
	private String usenumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagecenter);
		
		SharedPreferences sharedPreferencess = getSharedPreferences(
				"od_login", Context.MODE_PRIVATE);
		// Messages are stored per user, so this name becomes the name of the preferences file
		// opened next.
		usenumber = sharedPreferencess.getString("userName", "");	
	     sharedPreferencess = this.getSharedPreferences(usenumber,
				Context.MODE_PRIVATE);
		sharedPreferencess.edit();
		String liststr = sharedPreferencess.getString("list", "");
			// An absent entry decodes to no bytes, and the ObjectInputStream constructor then
			// throws an IOException that is caught here, leaving showSceneList null.
			try {
				showSceneList = String2SceneList(liststr);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		// A missing or unreadable list becomes an empty list, so the screen still opens with no
		// rows.
		if (showSceneList == null) {
			showSceneList = new ArrayList<Tuisonglei>();
		}
		// The list is reversed in place, so the last stored message appears at the top.
		Collections.reverse(showSceneList);
		initView();
	}

	private void initView() {
		title_text = (TextView) findViewById(R.id.textView_title_bar_title);
		title_text.setText(R.string.message_center);
		iv_back = (ImageView) findViewById(R.id.imageView_title_bar_back);
		iv_back.setOnClickListener(this);
		news_list = (ListView) findViewById(R.id.news_list);
		// The adapter receives the reversed list object itself.
		adapter = new XiaoAdapter(this,showSceneList );
		news_list.setAdapter(adapter);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_title_bar_back:
			MessageCenterActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Undoes the storage encoding: Base64 text to bytes, then a single readObject. It throws
	 * IOException for bad stream data and ClassNotFoundException when a serialized class is
	 * unavailable. The cast is unchecked, so a list of another element type fails only when its
	 * elements are used.
	 */
	public static List<Tuisonglei> String2SceneList(String SceneListString)
			throws StreamCorruptedException, IOException,
			ClassNotFoundException {
		byte[] listBytes = Base64
				.decode(SceneListString.getBytes(),
						Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				listBytes);
		ObjectInputStream objectInputStream = new ObjectInputStream(
				byteArrayInputStream);
		List<Tuisonglei> SceneList = (List<Tuisonglei>) objectInputStream
				.readObject();
		objectInputStream.close(); 
		return SceneList;
	}
	
}
