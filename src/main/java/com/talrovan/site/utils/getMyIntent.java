package com.talrovan.site.utils;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.talrovan.site.MyApplication;
import com.talrovan.site.provider.ImageUtil7_0;

import java.io.File;

/**
 * 用其他应用打开本地文档
 */
public class getMyIntent {

	/** pdf/txt/doc/ppt/xls 文件的查看Intent */
	public static Intent getWordFileIntent(String path) {
		String name = path.toLowerCase();
		String type = "*/*";
		if (name.endsWith(".pdf")) {
			type = "application/pdf";
		} else if (name.endsWith(".txt")) {
			type = "text/plain";
		} else if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".docm")) {
			type = "application/msword";
		} else if (name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".pptm")) {
			type = "application/vnd.ms-powerpoint";
		} else if (name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".xlm")) {
			type = "application/vnd.ms-excel";
		}
		// FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
		// the paths configured for this authority.
		Uri uri = FileProvider.getUriForFile(MyApplication.getInstance(), ImageUtil7_0.AUTHORITY, new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type);
		// NEW_TASK allows starting the intent from a non-activity context. The read-Uri grant lets
		// the receiving app open the content Uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}
}
