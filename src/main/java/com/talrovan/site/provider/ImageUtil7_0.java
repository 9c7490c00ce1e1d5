/*
 * Starts camera capture, the system album pick or the in-app image list for an Activity; the
 * variants ending in Permissions check permission first. When a permission is missing, the caller
 * gets the permission screen's result under code 103 and must call openCamera or selectImageList
 * itself, because nothing is retried here. Camera photos go to a timestamped jpg in the external
 * camera folder and are shared through a FileProvider Uri with write permission.
 */
package com.talrovan.site.provider;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.talrovan.site.widget.cut.FileUtil;
import com.talrovan.site.widget.imagechooser.ImageList;

import java.io.File;

/**
 * 拍照、相册（Android 7.0起用FileProvider共享照片文件）。
 * 结果回到调用者的onActivityResult：101 拍照，100 相册，103 权限（resultCode 1 为拒绝）。
 */
public class ImageUtil7_0 {
	public static final String AUTHORITY = "com.dranonix.Easy7.fileprovider";
	private static final int REQUEST_ALBUM = 100;
	private static final int REQUEST_CAMERA = 101;
	private static final int REQUEST_PERMISSION = 103;

	private static final String[] CAMERA = { Manifest.permission.CAMERA };
	/**
	 * Both album entry points check this one permission, including the in-app image list.
	 */
	private static final String[] ALBUM = { Manifest.permission.READ_MEDIA_IMAGES };

	/** 有相机权限时直接拍照，否则先申请权限(103)，返回null */
	public static Uri openCameraPermissions(Activity activity) {
		if (granted(activity, CAMERA)) {
			return openCamera(activity);
		}
		PermissionActivity.request(activity, CAMERA);
		// The caller receives null here and takes the Uri from openCamera after the 103 result.
		return null;
	}

	public static void selectFromAlbumPermissions(Activity activity) {
		if (granted(activity, ALBUM)) {
			selectFromAlbum(activity);
		} else {
			PermissionActivity.request(activity, ALBUM);
		}
	}

	public static void selectImageListPermissions(Activity activity) {
		if (granted(activity, ALBUM)) {
			selectImageList(activity);
		} else {
			PermissionActivity.request(activity, ALBUM);
		}
	}

	/** 拍照，照片写到返回的Uri */
	public static Uri openCamera(Activity activity) {
		Intent intent = getCameraIntent(activity);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
		// The Uri is read back from the Intent built by getCameraIntent, so it is the same Uri the
		// camera writes to.
		return intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	/** 系统相机的Intent，照片存到应用的camera目录 */
	public static Intent getCameraIntent(Context context) {
		// The file name is the current time in milliseconds plus ".jpg".
		File file = new File(context.getExternalFilesDir("camera"), System.currentTimeMillis() + ".jpg");
		Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
				.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	}

	/** 系统相册选一张 */
	public static void selectFromAlbum(Activity activity) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_ALBUM);
	}

	/** 应用内相册多选，返回 extra "data" */
	public static void selectImageList(Activity activity) {
		activity.startActivityForResult(new Intent(activity, ImageList.class), REQUEST_ALBUM);
	}

	/** 相册返回的图片路径；content Uri 无文件路径时复制到缓存 */
	public static String getPickImagePath(Context context, Intent data, Uri imageUri) {
		// Prefer the Uri returned in data, and fall back to the given Uri when data carries none.
		Uri uri = data != null && data.getData() != null ? data.getData() : imageUri;
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Asks the content provider for a file path; a missing cursor, no row, or a path to a file
		// that does not exist all fall through to copying.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor != null) {
			String path = cursor.moveToFirst() ? cursor.getString(0) : null;
			cursor.close();
			if (path != null && new File(path).exists()) {
				return path;
			}
		}
		// Copies always go to the same pick.jpg, so each call overwrites the previous copy.
		String path = context.getExternalCacheDir() + "/pick.jpg";
		FileUtil.WriteFile(context, uri, path);
		return path;
	}

	/**
	 * Returns true only when every listed permission is granted; an empty array counts as granted.
	 */
	private static boolean granted(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 申请权限，结果以requestCode 103回给调用者：resultCode 1 拒绝，RESULT_OK 允许
	 */
	public static class PermissionActivity extends Activity {

		/**
		 * Started for a result by the caller, so the result set in onRequestPermissionsResult
		 * reaches the caller under 103.
		 */
		static void request(Activity activity, String[] permissions) {
			activity.startActivityForResult(new Intent(activity, PermissionActivity.class).putExtra("permissions",
					permissions), REQUEST_PERMISSION);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestPermissions(getIntent().getStringArrayExtra("permissions"), REQUEST_PERMISSION);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// An empty result array counts as refused; otherwise every entry must be granted.
			boolean ok = grantResults.length > 0;
			for (int result : grantResults) {
				ok &= result == PackageManager.PERMISSION_GRANTED;
			}
			setResult(ok ? RESULT_OK : 1);
			// Finishing right away hands control and the result back to the caller.
			finish();
		}
	}
}
