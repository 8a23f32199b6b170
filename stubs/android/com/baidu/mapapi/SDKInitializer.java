// Stand-in for the Baidu map SDK's SDKInitializer; there is nothing to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * This is empty here, unlike Baidu's initializer, which sets up the map SDK.
	 */
	public static void initialize(Context context) {
	}
}
