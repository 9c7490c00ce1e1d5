// Stand-in for Baidu's auto-update SDK (not served): an update already downloaded.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
	private String installPath;
	private String appChangeLog;

	public String getInstallPath() {
		return installPath;
	}

	public String getAppChangeLog() {
		return appChangeLog;
	}
}
