// Stand-in for the Tiandy video platform SDK (not served): its log helper.
package com.mobile.wiget.util;

import android.util.Log;

public class L {
	public static void e(String msg) {
		Log.e("SDK", msg);
	}
}
