package com.talrovan.site.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 半透明状态栏/导航栏下的着色：在窗口顶部、底部各放一块系统栏高的色块
 */
public class SystemBarTintManager {
	private View statusBarView;
	private View navBarView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		statusBarView = addBar(decor, "status_bar_height", Gravity.TOP);
		navBarView = addBar(decor, "navigation_bar_height", Gravity.BOTTOM);
	}

	private static View addBar(ViewGroup decor, String dimen, int gravity) {
		Resources res = decor.getResources();
		int id = res.getIdentifier(dimen, "dimen", "android");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				id > 0 ? res.getDimensionPixelSize(id) : 0, gravity);
		View view = new View(decor.getContext());
		view.setVisibility(View.GONE);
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
