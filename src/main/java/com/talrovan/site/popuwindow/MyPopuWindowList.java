/*
 * Popup list of strings, 150dp wide and as tall as its content. It reports the tapped position and
 * its text to the listener and then closes. Being focusable and outside-touchable, it can also be
 * dismissed by a tap outside.
 */
package com.talrovan.site.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talrovan.site.utils.Utils;

/**
 * 下拉列表，选中后回调并关闭
 */
public class MyPopuWindowList extends PopupWindow {

	public interface PopuWindowListListener {
		void popuWindowList(int position, String content);
	}

	public MyPopuWindowList(Context context, final String[] items, final PopuWindowListListener listener) {
		super(context);
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The text comes from the same array the adapter shows, so the position and
				// content reported always match.
				listener.popuWindowList(position, items[position]);
				dismiss();
			}
		});
		setContentView(listView);
		setWidth(Utils.Dp2Px(context, 150));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
