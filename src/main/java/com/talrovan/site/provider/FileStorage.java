/*
 * Maps a camera Uri back to a file, which only works when the file name is the Uri's last segment,
 * as getCameraIntent makes it.
 */
package com.talrovan.site.provider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 相机照片的存放
 */
public class FileStorage {

	/** ImageUtil7_0拍照Uri对应的本地文件路径 */
	public static String getCameraPhotoPath(Context context, Uri uri) {
		return new File(context.getExternalFilesDir("camera"), uri.getLastPathSegment()).getPath();
	}
}
