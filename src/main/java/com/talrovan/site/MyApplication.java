/*
 * Keeps the running Application in a static field so code without a Context can reach it, and sets
 * up the image loader at start.
 */
package com.talrovan.site;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talrovan.site.utils.ImageLoaderConfig;

public class MyApplication extends Application {

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		ImageLoaderConfig.initImageLoader(this);
	}

	/** 当前应用的版本信息 */
	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty PackageInfo instead of null, so callers never get a null object.
			return new PackageInfo();
		}
	}
}
