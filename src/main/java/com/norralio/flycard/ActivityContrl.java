/*
 * Keeps a static list of registered activities; finishProgram finishes each in the order added and
 * then empties the list.
 */
package com.norralio.flycard;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的Activity，退出程序时全部关闭
 */
public class ActivityContrl {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void add(Activity activity) {
		activities.add(activity);
	}

	public static void finishProgram() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
