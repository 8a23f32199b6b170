/*
 * Handles only JPush custom-message broadcasts. It reads the user name from the od_login
 * preferences, opens the preferences file of that name, decodes its "list" string into Tuisonglei
 * objects, appends one holding the message text and writes the list back. SceneList2String encodes
 * that string, Java serialization followed by Base64.
 */
package com.norralio.flycard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alipay.sdk.pay.demo.Tuisonglei;
import com.norralio.view.activity.mycenter.MessageCenterActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送消息接收：每条消息作为Tuisonglei追加到登录用户的消息列表，
 * 即MessageCenterActivity读取的以用户名为名的SharedPreferences中的"list"
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String userName = context.getSharedPreferences("od_login", Context.MODE_PRIVATE).getString("userName", "");
		SharedPreferences sharedPreferences = context.getSharedPreferences(userName, Context.MODE_PRIVATE);
		List<Tuisonglei> sceneList;
		try {
			// Any decode failure starts a fresh list, so an unreadable stored value is replaced
			// and its older messages are dropped by the write below.
			sceneList = MessageCenterActivity.String2SceneList(sharedPreferences.getString("list", ""));
		} catch (Exception e) {
			sceneList = new ArrayList<Tuisonglei>();
		}
		Tuisonglei tuisong = new Tuisonglei();
		tuisong.setContent(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		sceneList.add(tuisong);
		try {
			// commit writes synchronously; when encoding throws, the stored list is left as it
			// was.
			sharedPreferences.edit().putString("list", SceneList2String(sceneList)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** String2SceneList的逆过程：Java序列化后Base64编码 */
	public static String SceneList2String(List<Tuisonglei> sceneList) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
		objectOutputStream.writeObject(sceneList);
		// Closing flushes the object stream before toByteArray, so the bytes are complete.
		objectOutputStream.close();
		// Base64.DEFAULT inserts line breaks into long output, which the decoder accepts.
		return new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
	}
}
