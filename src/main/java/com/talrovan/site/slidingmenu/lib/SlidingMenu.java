/*
 * Wraps an activity's window content in a frame that keeps an inflated menu underneath it, plus a
 * shadow strip. Opening and closing are instant jumps, not animations: the content is shifted
 * right and faded, or put back. attachToActivity must run before showMenu or showContent, because
 * both use content. setMenu must also run before them, because both use menu. setShadowWidthRes
 * should run before showMenu, which reads the shadow's layout width to place it. Both toggles
 * update menuShowing and then notify whichever listener is set.
 */
package com.talrovan.site.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在内容之下，打开时内容右移，露出左侧菜单
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	/** attachToActivity：包住窗口内容 */
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View menu;
	private View content;
	private int behindOffset;
	private View shadow;
	private float fadeDegree;
	private boolean menuShowing;
	private OnOpenedListener onOpenedListener;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		// The shadow starts hidden and is added first. Later, setMenu inserts the menu at index 0
		// and attachToActivity appends the content, so the menu draws lowest and the content
		// highest.
		shadow = new View(context);
		shadow.setVisibility(View.INVISIBLE);
		addView(shadow);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		shadow.setLayoutParams(new LayoutParams(getResources().getDimensionPixelSize(resId), LayoutParams.MATCH_PARENT));
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** 菜单打开后内容露出的宽度 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** 打开时内容变暗的程度 */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** 把窗口内容放到菜单之上 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// Takes the first child of the window's content container and moves it inside this frame,
		// then puts this frame where it was. The remove must come before addView, because a view
		// that still has a parent cannot be added elsewhere.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content);
		parent.addView(this);
	}

	public void setMenu(int layoutRes) {
		// Inflating with this as parent but attachToRoot false gives the menu FrameLayout layout
		// params without adding it. Adding it at index 0 then keeps it beneath the shadow and
		// content.
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menu.setVisibility(View.INVISIBLE);
		addView(menu, 0);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		menu.setVisibility(View.VISIBLE);
		// Example: frame width 1080, behindOffset 200 and shadow width 20. The menu becomes 880
		// wide and the content moves right by 880, leaving 200 px of it visible. The shadow sits
		// at 860–880, just left of the content's edge.
		menu.setLayoutParams(new LayoutParams(getWidth() - behindOffset, LayoutParams.MATCH_PARENT));
		content.setTranslationX(getWidth() - behindOffset);
		// With fadeDegree 0.35 the content is drawn at alpha 0.65. showContent restores it to 1.
		content.setAlpha(1 - fadeDegree);
		shadow.setTranslationX(getWidth() - behindOffset - shadow.getLayoutParams().width);
		shadow.setVisibility(View.VISIBLE);
		if (onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	public void showContent() {
		menuShowing = false;
		menu.setVisibility(View.INVISIBLE);
		content.setTranslationX(0);
		content.setAlpha(1);
		shadow.setVisibility(View.INVISIBLE);
		if (onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}
}
