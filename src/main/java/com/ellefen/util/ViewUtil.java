/*
 * Caches the screen density after its first lookup and hands out ids for views built in code.
 */
package com.ellefen.util;

import android.content.Context;
import android.view.View;

public class ViewUtil {
	private static float density;

	/**
	 * 屏幕密度，第一次取得后保存
	 */
	public static float getScreenDensity(Context context) {
		// Zero marks the value as not yet read, so the context is used only on the first call.
		if (density == 0) {
			density = context.getResources().getDisplayMetrics().density;
		}
		return density;
	}

	/**
	 * 代码里新建的view用的不重复的id
	 */
	public static int getViewId() {
		return View.generateViewId();
	}
}
