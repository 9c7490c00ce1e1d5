/*
 * Reads the display's pixel width and height from the resources' metrics. It returns them as a
 * two-element array, width first.
 */
package com.talrovan.site.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class Manager {

	/** 屏幕宽高(px) */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
