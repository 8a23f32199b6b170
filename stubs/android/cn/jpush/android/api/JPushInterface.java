// Stand-in for the JPush push SDK's JPushInterface. No push service runs here: a push arrives as the
// ACTION_MESSAGE_RECEIVED broadcast with the EXTRA_* extras below, which a run sends itself.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * This is empty here, unlike JPush, whose init starts its push service.
	 */
	public static void init(Context context) {
	}
}
