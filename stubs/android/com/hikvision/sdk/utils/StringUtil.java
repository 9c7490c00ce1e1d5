// Stand-in for the Hikvision video platform SDK (not served): string helper.
package com.hikvision.sdk.utils;

public class StringUtil {
	public static boolean isStrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isStrNotEmpty(String s) {
		return !isStrEmpty(s);
	}
}
