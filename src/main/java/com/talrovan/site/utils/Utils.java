/*
 * Converts density-independent pixels to pixels and looks up the platform status bar height.
 */
package com.talrovan.site.utils;

import android.content.Context;

public class Utils {

	public static int Dp2Px(Context context, int dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. Example: 3 dp at density 2.75
		// gives 8.25 + 0.5, which truncates to 8.
		return (int) (dp * scale + 0.5f);
	}

	/** 状态栏高度 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform dimen is not found, and then the height is 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
