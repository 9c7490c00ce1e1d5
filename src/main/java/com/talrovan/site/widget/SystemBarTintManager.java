/*
 * Adds two colored views to the decor view, pinned to the top and the bottom. Each starts GONE and
 * 0 high, then sizes itself from the window insets it receives. The enable methods only toggle
 * visibility, and setTintColor paints both.
 */
package com.talrovan.site.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 半透明状态栏/导航栏下的着色：在窗口顶部、底部各放一块色块，高度为系统栏压在窗口上的部分（窗口给出的 insets），
 * 没有系统栏压住时为 0；内容由布局根的 fitsSystemWindows 让出同样的位置
 */
public class SystemBarTintManager {
	private View statusBarView;
	private View navBarView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		statusBarView = addBar(decor, Gravity.TOP);
		navBarView = addBar(decor, Gravity.BOTTOM);
	}

	private static View addBar(ViewGroup decor, final int gravity) {
		// These params are captured by the insets listener below and updated in place whenever
		// insets arrive.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, gravity);
		View view = new View(decor.getContext());
		view.setVisibility(View.GONE);
		view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				// The top bar takes the top inset and the bottom bar the bottom inset. With a 72
				// px status bar, the top view becomes 72 high.
				params.height = gravity == Gravity.TOP ? insets.getSystemWindowInsetTop() : insets.getSystemWindowInsetBottom();
				v.setLayoutParams(params);
				// Returning the insets unchanged leaves them unconsumed for the decor's other
				// children.
				return insets;
			}
		});
		decor.addView(view, params);
		return view;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setTintColor(int color) {
		statusBarView.setBackgroundColor(color);
		navBarView.setBackgroundColor(color);
	}
}
