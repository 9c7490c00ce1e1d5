/*
 * A plain ProgressBar; only the constructor that takes layout attributes is declared.
 */
package com.talrovan.site.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 图片加载中的转圈
 */
public class MaterialProgressBar extends ProgressBar {

	public MaterialProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
