// Stand-in for Baidu's auto-update SDK (not served): its update server is not reached, and every
// check reports that there is no update (no download info, nothing to install).
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {

	public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCheckUpdateCallback(null, null);
			}
		});
	}

	public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
		callback.onFail(new IllegalStateException("no update"), "no update");
	}

	public static void cpUpdateInstall(Context context, String path) {
	}
}
