/*
 * Reads and writes single values in one private SharedPreferences file. Each setter commits
 * synchronously on the calling thread and returns true whatever commit reports. Each getter
 * returns a default when the key is missing: "" for GetString, false for GetBoolean, or the value
 * the caller passes.
 */
package com.talrovan.site.utils;

import android.content.Context;
import android.content.SharedPreferences;

//SharedPreferences管理器
public class MyShared {
	static final String regularEx ="|";

	/**
	 * Every method uses the preferences file "enyuan" with MODE_PRIVATE.
	 */
	public static boolean SetString(Context context, String item, String content) {
		SharedPreferences user = context.getSharedPreferences("enyuan", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putString(item, content);
		editor.commit();
		return true;
	}

	public static boolean SetBoolean(Context context, String item,
			Boolean content) {
		// content is unboxed for putBoolean, so a null Boolean throws NullPointerException.
		SharedPreferences user = context.getSharedPreferences("enyuan", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putBoolean(item, content);
		editor.commit();
		return true;
	}

	/**
	 * Reading a key stored with another type, e.g. a long, throws ClassCastException.
	 */
	public static String GetString(Context context, String item) {
		String str = "";
		SharedPreferences user = context.getSharedPreferences("enyuan", Context.MODE_PRIVATE);
		str = user.getString(item, "");
		return str;
	}

	/**
	 * Same lookup as GetString(context, item), but with the caller's fallback, which may be null.
	 */
	public static String GetString(Context context, String tag, String defaultTag) {
		String str = "";
		SharedPreferences user = context.getSharedPreferences("enyuan", Context.MODE_PRIVATE);
		str = user.getString(tag, defaultTag);
		return str;
	}

	public static Boolean GetBoolean(Context context, String item) {
		SharedPreferences user = context.getSharedPreferences("enyuan", Context.MODE_PRIVATE);
		return user.getBoolean(item, false);
	}

	public static Boolean GetBooleanDefault(Context context, String item,
			boolean value) {
		SharedPreferences user = context.getSharedPreferences("enyuan", Context.MODE_PRIVATE);
		return user.getBoolean(item, value);
	}

	public static boolean SetLong(Context context, String item, long current) {
		SharedPreferences user = context.getSharedPreferences("enyuan", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = user.edit();
		editor.putLong(item, current);
		editor.commit();
		return true;
	}

	public static long GetLong(Context context, String item, long current) {
		SharedPreferences user = context.getSharedPreferences("enyuan", Context.MODE_PRIVATE);
		return user.getLong(item, current);
	}
}
