/*
 * A horizontal row of equal-width title TextViews with a 6 px bar drawn along the bottom. Tapping
 * a tab reports its index to the listener. setTagStatus recolors the titles. setTagScroll moves
 * the bar by a page position plus a fractional offset. setTitles rebuilds the tabs and resets the
 * selection to the first.
 */
package com.talrovan.site.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每个标题一格，下方指示条随页面滑动
 */
public class SimpleViewPagerIndicator extends LinearLayout {

	public interface onTabOnclickListener {
		void TabOnclickListener(int position);
	}

	private static final int COLOR_SELECTED = Color.parseColor("#347AEA");
	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private final Paint paint = new Paint();
	private onTabOnclickListener listener;
	private float scroll;

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		paint.setColor(COLOR_SELECTED);
	}

	public void setTitles(String[] titles) {
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			// A final copy of the index, so each tab's anonymous listener reports its own
			// position.
			final int position = i;
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setText(titles[i]);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.TabOnclickListener(position);
					}
				}
			});
			// Zero width with weight 1 gives each tab an equal share of the row.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setTagStatus(0);
	}

	public void setonTabOnclickListener(onTabOnclickListener listener) {
		this.listener = listener;
	}

	/** 选中第position个标签 */
	public void setTagStatus(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	/** 指示条跟随页面滑动 */
	public void setTagScroll(int position, float offset) {
		// The bar position is measured in tab widths: position 1 with offset 0.5 gives 1.5.
		scroll = position + offset;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() > 0) {
			float tabWidth = getWidth() / (float) getChildCount();
			// Drawn after the children, so it sits on top. Example: width 900 and 3 tabs give
			// tabWidth 300, so scroll 1.5 draws the bar from 450 to 750.
			canvas.drawRect(scroll * tabWidth, getHeight() - 6, (scroll + 1) * tabWidth, getHeight(), paint);
		}
	}
}
