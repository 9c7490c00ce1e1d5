/*
 * Draws a ring: a pale full circle with a blue arc over it for the progress percentage, and a text
 * line at the center. The text is "剩余N天" or just the days string, chosen by isShowText. Each
 * setter updates the state and invalidates. The two text setters also keep the content description
 * equal to the drawn text.
 */
package com.talrovan.site.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：工期已用百分比，中间显示剩余天数或"已竣工"
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;
	private boolean isShowText = true;
	private String days = "";

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Clamped to 0–100, so 150 draws as a full ring and -5 as none.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	/** true：显示"剩余N天"，false：只显示days文字 */
	public void setisShowText(boolean isShowText) {
		this.isShowText = isShowText;
		setContentDescription(getText());
		invalidate();
	}

	public void setDays(String days) {
		this.days = days;
		setContentDescription(getText());
		invalidate();
	}

	private String getText() {
		return isShowText ? "剩余" + days + "天" : days;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stroke width is one twelfth of the view width. Insetting the oval by a full stroke keeps
		// the ring inside the bounds. Example: width 120 gives stroke 10 and an oval from 10 to
		// 110, so the stroke spans 5–15 at the edges. The oval's height follows getHeight, so a
		// non-square view gets an elliptical ring.
		float stroke = getWidth() / 12f;
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#D6E4FB"));
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.parseColor("#347AEA"));
		// -90 degrees starts the arc at twelve o'clock, sweeping clockwise. Progress 25 sweeps 90
		// degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getWidth() / 7f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Text size is a seventh of the width. Moving the baseline down by a third of the text
		// size roughly centers the line vertically.
		canvas.drawText(getText(), getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
	}
}
