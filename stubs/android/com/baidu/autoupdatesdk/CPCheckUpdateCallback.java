// Stand-in for Baidu's auto-update SDK (not served): the answer to an update check.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
