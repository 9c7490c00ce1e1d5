/*
 * Keeps an activity's content above the soft keyboard by padding a given view at the bottom by the
 * keyboard's height. enable switches the window to resize mode and, on API 19 and later, registers
 * a layout listener on the decor view. disable switches to pan mode and removes that same listener
 * instance, so the two calls go in pairs.
 */
package com.talrovan.site.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public class KeyboardPatch {
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			decorView.getWindowVisibleDisplayFrame(r);

			int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
			// Keyboard height is screen height minus the bottom of the visible frame, e.g. 1920 −
			// 1200 = 720 pixels of padding; with no keyboard the difference is 0 and the padding
			// is cleared.
			int keyboardHeight = screenHeight - r.bottom;

			if (keyboardHeight != 0) {
				// Padding is set only when it changes, because setPadding requests a new layout,
				// and that layout fires this listener again.
				if (contentView.getPaddingBottom() != keyboardHeight)
					contentView.setPadding(0, 0, 0, keyboardHeight);
			} else {
				if (contentView.getPaddingBottom() != 0)
					contentView.setPadding(0, 0, 0, 0);
			}
		}
	};

	private Activity activity;
	private View     decorView;
	private View     contentView;

	public KeyboardPatch(Activity act, View contentView) {
		this.activity = act;
		this.decorView = act.getWindow().getDecorView();
		this.contentView = contentView;
	}

	public void enable() {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (Build.VERSION.SDK_INT >= 19) {
			decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		}
	}

	@SuppressLint("NewApi")
	public void disable() {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (Build.VERSION.SDK_INT >= 19) {
			decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		}
	}
}
