/*
 * Adapter that turns each entry of a list of maps into a key. The map's "name" value becomes the
 * label, except at position 11, which always shows the delete label. Keys are plain TextViews
 * built in code and reused through convertView.
 */
package com.talrovan.site.home.paypassword;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovan.site.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 数字键盘的12个键：1-9，空白，0，退格
 */
public class KeyBoardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> valueList;

	public KeyBoardAdapter(Context context, ArrayList<Map<String, String>> valueList) {
		this.context = context;
		this.valueList = valueList;
	}

	@Override
	public int getCount() {
		return valueList.size();
	}

	@Override
	public Object getItem(int position) {
		return valueList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter creates no view type other than the TextView built
		// below.
		TextView key = (TextView) convertView;
		if (key == null) {
			key = new TextView(context);
			key.setGravity(Gravity.CENTER);
			key.setTextSize(22);
			key.setTextColor(Color.BLACK);
			key.setBackgroundColor(Color.WHITE);
			// Each key has a fixed height of 50dp, converted to pixels for this context.
			key.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					Utils.Dp2Px(context, 50)));
		}
		// 第12个键为退格
		key.setText(position == 11 ? "删除" : valueList.get(position).get("name"));
		return key;
	}
}
