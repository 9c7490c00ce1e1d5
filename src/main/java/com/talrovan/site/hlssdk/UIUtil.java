/*
 * Static helpers for one shared progress dialog and for short toasts. Showing a dialog first
 * dismisses any previous one, so at most one dialog is held at a time.
 */
package com.talrovan.site.hlssdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class UIUtil {
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context, int stringRes) {
		cancelProgressDialog();
		dialog = ProgressDialog.show(context, null, context.getString(stringRes));
	}

	public static void cancelProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public static void showToast(Context context, int stringRes) {
		Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
	}
}
