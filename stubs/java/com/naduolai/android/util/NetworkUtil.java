/*
 * Stand-in for the maker's base library (com.naduolai.android), which no registry serves: a small
 * working replacement with only the members this app calls, written from its callers.
 */
package com.naduolai.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/** @return whether the connectivity service has an active, connected network */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
