/*
 * Builds the camera intent from the application instance and later recovers the photo's file path.
 * The path comes from the same output Uri that the intent carries in EXTRA_OUTPUT.
 */
package com.talrovan.site.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talrovan.site.MyApplication;
import com.talrovan.site.provider.FileStorage;
import com.talrovan.site.provider.ImageUtil7_0;

/**
 * 系统相机拍大图
 */
public class ImageUtil {

	/** 拍照的Intent，原图写到应用目录 */
	public static Intent takeBigPicture() {
		return ImageUtil7_0.getCameraIntent(MyApplication.getInstance());
	}

	/** 拍照完成后原图的路径 */
	public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
		// The path is taken from the intent that takeBigPicture built, not from the result data,
		// which this method does not read.
		Uri uri = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		return FileStorage.getCameraPhotoPath(context, uri);
	}
}
