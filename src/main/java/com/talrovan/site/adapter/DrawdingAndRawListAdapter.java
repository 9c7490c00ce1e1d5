/*
 * Lists document names in single-text rows. setContentList can swap in a whole new list, which is
 * redrawn at once.
 */
package com.talrovan.site.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovan.site.entity.DrawingAndRawListData;
import com.dranonix.Easy7.R;

import java.util.List;

/**
 * 施工图纸、法律法规文件列表
 */
public class DrawdingAndRawListAdapter extends BaseAdapter {

	private Activity context;
	private List<DrawingAndRawListData> datas;

	public DrawdingAndRawListAdapter(Activity context, List<DrawingAndRawListData> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused, so the name is set on every call and not only when the row is
			// inflated.
			convertView = View.inflate(context, R.layout.home_menu_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(datas.get(position).getName());
		return convertView;
	}

	public void setContentList(List<DrawingAndRawListData> datas) {
		// The new list replaces the old reference, so later changes to the old list no longer
		// show.
		this.datas = datas;
		notifyDataSetChanged();
	}
}
