/*
 * Logs long text at error level in chunks of at most 2000 characters, each tagged with its index.
 * For example, 4500 characters are logged as TAG___0 (0–2000), TAG___1 (2000–4000) and TAG___2
 * (4000–4500).
 */
package com.talrovan.site.utils;

import android.util.Log;

public class LogUtils {
	private static int LOG_MAXLENGTH = 2000;

	public static void LogAllMsg(String TAG, String msg) {
		int strLength = msg.length();
		int start = 0;
		int end = LOG_MAXLENGTH;
		Log.e("strLength", "" + strLength);
		if (strLength > LOG_MAXLENGTH) {
			int length = (strLength / LOG_MAXLENGTH) + 1;
			Log.e("length", "" + length);
			for (int i = 0; i < length; i++) {
				if (end <= strLength) {
					Log.e(TAG + "___" + i, msg.substring(start, end));
					start = end;
					end = end + LOG_MAXLENGTH;
				} else {
					Log.e(TAG + "___" + i, msg.substring(start, strLength));
				}
			}
		} else {
			Log.e(TAG + "___", msg);
		}
	}
}
