// Stand-in for Baidu's auto-update SDK (not served): the info of an update to download.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
	private String appChangeLog;

	public String getAppChangeLog() {
		return appChangeLog;
	}
}
