/*
 * An ImageView that scales itself with a pinch once enable() has created the detector. Events with
 * one pointer, and all events before enable(), go to the normal ImageView handling.
 */
package com.talrovan.site.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片，enable()后生效
 */
public class PhotoView extends ImageView {
	private ScaleGestureDetector detector;
	private float scale = 1f;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 开启缩放 */
	public void enable() {
		detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// The scale builds up across gestures and is clamped to 1–4; for example, 3.5
				// times a factor of 1.5 gives 5.25, which is held at 4.
				scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (detector != null && event.getPointerCount() > 1) {
			return detector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
