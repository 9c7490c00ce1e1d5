/*
 * Fixed cache file paths inside a "crop" folder of the app's external cache directory, plus a
 * helper that copies a content Uri's data into one of them.
 */
package com.talrovan.site.widget.cut;

import android.content.Context;
import android.net.Uri;

import com.talrovan.site.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 裁剪用的缓存文件
 */
public class FileUtil {
	/**
	 * Computed once when the class loads, from MyApplication's instance. That instance must
	 * therefore exist before this class is first used.
	 */
	private static final String DIR = MyApplication.getInstance().getExternalCacheDir() + "/crop/";
	/** 拍照原图副本 */
	public static final String PUBLIC_CACHE = DIR + "public_cache.jpg";
	/** 相册原图副本 */
	public static final String IMG_CACHE1 = DIR + "img_cache1.jpg";
	/** 裁剪结果 */
	public static final String IMG_CACHE2 = DIR + "img_cache2.jpg";

	/** 把src的内容写到destPath，成功返回true */
	public static boolean WriteFile(Context context, Uri src, String destPath) {
		try {
			File dest = new File(destPath);
			// Creates the crop folder on first use. If that fails, the error comes from opening
			// the output stream and the method returns false.
			dest.getParentFile().mkdirs();
			InputStream in = context.getContentResolver().openInputStream(src);
			FileOutputStream out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream. An existing
			// destination file is overwritten.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
