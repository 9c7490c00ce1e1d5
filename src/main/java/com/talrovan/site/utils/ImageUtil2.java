/*
 * Shrinks an image file for upload, using power-of-two sampling so its longer side is at most 1280
 * px. It then JPEG-encodes the result at quality 80 into an in-memory stream.
 */
package com.talrovan.site.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 上传前压缩图片
 */
public class ImageUtil2 {
	private static final int MAX_SIDE = 1280;

	/** 按比例缩小（长边不超过1280）后压成JPEG */
	public static ByteArrayOutputStream getSmallPicture2(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight. No pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Example: 4000x3000. 4000 > 1280 gives 2, 2000 > 1280 gives 4, and 1000 stops, so the
		// image decodes at 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// If the file cannot be decoded, the bitmap is null and the overload below returns null.
		return getSmallPicture2(BitmapFactory.decodeFile(path, options));
	}

	/** JPEG 质量80，bitmap为null时返回null */
	public static ByteArrayOutputStream getSmallPicture2(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out;
	}
}
