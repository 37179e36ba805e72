/*
 * Stand-in for the maker's base library (com.naduolai.android), which no registry serves: a small
 * working replacement with only the members this app calls, written from its callers.
 */
package com.naduolai.android.util;

public class StringUtil {

	/** @return whether s is null or has no characters */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
