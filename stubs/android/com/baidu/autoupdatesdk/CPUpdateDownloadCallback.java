// Stand-in for Baidu's auto-update SDK (not served): the progress of an update download.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
	void onStart();

	void onPercent(int percent, long rcvLen, long fileSize);

	void onDownloadComplete(String path);

	void onFail(Throwable error, String content);

	void onStop();
}
