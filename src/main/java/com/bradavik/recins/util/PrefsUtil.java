/*
 * Reads and writes single SharedPreferences values, choosing the typed getter from a given Class
 * on reads and the typed putter from the value's own class on writes. Both open the named
 * preferences file in private mode, and each write is committed synchronously with commit.
 */
package com.bradavik.recins.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

	public static SharedPreferences.Editor getEditor(Context context,
			String prefsName) {
		return getPreferences(context, prefsName).edit();
	}

	/**
	 * Missing keys yield null for String, false for Boolean and 0 for Integer, Long and Float; any
	 * other class is read as a String. Reading a key with a type other than the one it was stored
	 * under makes SharedPreferences throw ClassCastException.
	 */
	public static Object getValue(Context context, String prefsName,
			String key, Class clazz) {
		SharedPreferences preferences = getPreferences(context, prefsName);
		if (ClassUtil.isSameClass(clazz, String.class)) {
			return preferences.getString(key, null);
		}
		if (ClassUtil.isSameClass(clazz, Boolean.class)) {
			return preferences.getBoolean(key, false);
		}
		if (ClassUtil.isSameClass(clazz, Integer.class)) {
			return preferences.getInt(key, 0);
		}
		if (ClassUtil.isSameClass(clazz, Long.class)) {
			return preferences.getLong(key, 0);
		}
		if (ClassUtil.isSameClass(clazz, Float.class)) {
			return preferences.getFloat(key, 0);
		}
		return preferences.getString(key, null);
	}

	public static void putValue(Context context, String prefsName, String key,
			Object object) {
		SharedPreferences.Editor editor = getEditor(context, prefsName);
		Class clazz = ClassUtil.getClassOf(object);
		if (ClassUtil.isSameClass(clazz, String.class)) {
			editor.putString(key, String.valueOf(object));
		} else if (ClassUtil.isSameClass(clazz, Boolean.class)) {
			// Non-String values round-trip through String.valueOf and a parse, so an Integer 5
			// becomes "5" and then 5 again.
			editor.putBoolean(key, Boolean.valueOf(String.valueOf(object)));
		} else if (ClassUtil.isSameClass(clazz, Integer.class)) {
			editor.putInt(key, Integer.valueOf(String.valueOf(object)));
		} else if (ClassUtil.isSameClass(clazz, Long.class)) {
			editor.putLong(key, Long.valueOf(String.valueOf(object)));
		} else if (ClassUtil.isSameClass(clazz, Float.class)) {
			editor.putFloat(key, Float.valueOf(String.valueOf(object)));
		} else {
			editor.putString(key, String.valueOf(object));
		}
		editor.commit();
	}

	public static SharedPreferences getPreferences(Context context, String key) {
		return context.getSharedPreferences(key, Context.MODE_PRIVATE);
	}
}
