/*
 * Stand-in for the maker's base library (com.naduolai.android), which no registry serves: a small
 * working replacement with only the members this app calls, written from its callers.
 */
package com.naduolai.android.util;

import android.os.Environment;

public class SDCardUtil {

	/** @return whether external storage is mounted for reading and writing */
	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
