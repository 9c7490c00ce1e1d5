/*
 * Inflates the keyboard layout and exposes its key grid and back bar. It wires no listeners
 * itself: the owner, as PasswordView does, sets the adapter and the click handling.
 */
package com.talrovan.site.home.paypassword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dranonix.Easy7.R;

/**
 * 虚拟数字键盘：顶部收起条 + 12键网格
 */
public class VirtualKeyboardView extends LinearLayout {
	private GridView gridView;
	private View layoutBack;

	public VirtualKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.layout_virtual_keyboard, this);
		gridView = (GridView) findViewById(R.id.gv_keybord);
		layoutBack = findViewById(R.id.layoutBack);
	}

	public GridView getGridView() {
		return gridView;
	}

	/** 收起键盘 */
	public View getLayoutBack() {
		return layoutBack;
	}
}
