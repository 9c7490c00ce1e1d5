/*
 * Builds each home-menu cell as a single TextView with the icon drawn above the title. Titles and
 * images are parallel arrays indexed by position, so images must be at least as long as titles,
 * which sets the count.
 */
package com.talrovan.site.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovan.site.utils.Utils;

/**
 * 首页功能九宫格：图标在上、名称在下。VIP宫格(type 2)在未开通时图标变暗。
 */
public class GridViewAdapter extends BaseAdapter {

	private Activity context;
	private String[] titles;
	private int[] images;
	/** 0 安监，1 质监，2 VIP */
	private int type;
	/**
	 * Only the exact string Y counts as having VIP; null or any other value dims the type 2 icons.
	 */
	private String isvip;

	public GridViewAdapter(Activity context, String[] titles, int[] images, int type, String isvip) {
		this.context = context;
		this.titles = titles;
		this.images = images;
		this.type = type;
		this.isvip = isvip;
	}

	public void setIsvip(String isvip) {
		this.isvip = isvip;
		// Redraws so that the icons pick up the new VIP state.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the look is set up once, when the view is created; the icon and title are set again
		// below on every call.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setPadding(0, Utils.Dp2Px(context, 12), 0, Utils.Dp2Px(context, 12));
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}
		// mutate gives this icon its own state, so the alpha set below does not spread to other
		// users of the same drawable resource.
		Drawable icon = context.getResources().getDrawable(images[position]).mutate();
		// 未开通VIP时VIP功能图标变暗
		icon.setAlpha(type == 2 && !"Y".equals(isvip) ? 80 : 255);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		tv.setText(titles[position]);
		return tv;
	}
}
