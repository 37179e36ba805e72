/*
 * Stand-in for the maker's base library (com.naduolai.android), which no registry serves: a small
 * working replacement with only the members this app calls, written from its callers.
 */
package com.naduolai.android.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Base of the app's server access objects: one instance a class. */
public class BaseNao {
	private static final Map<Class<?>, BaseNao> instances = new HashMap<Class<?>, BaseNao>();

	public static synchronized <T extends BaseNao> T getInstance(Class<T> clazz, Context context) {
		BaseNao instance = instances.get(clazz);
		if (instance == null) {
			try {
				instance = clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException(clazz + " needs a public no-argument constructor", e);
			}
			instances.put(clazz, instance);
		}
		return clazz.cast(instance);
	}
}
