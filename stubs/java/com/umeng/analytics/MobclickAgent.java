/*
 * Stand-in for an analytics service's client, which can't be had here: it sends nothing, and only
 * lets the activities that call it run.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
