/*
 * Lists home video entries by title, inflating home_vip_video_item for each new row and reusing
 * rows the list hands back. The count is the list's size, or zero while the list is null.
 * setContentList replaces the list and calls notifyDataSetChanged so the rows are rebuilt from it.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovan.site.entity.HomeVideoListData;
import com.dranonix.Easy7.R;

import java.util.List;

public class HomeVideoListAdapter extends BaseAdapter {

	private Context context;
	private List<HomeVideoListData> homeVideoListDatas;

	public HomeVideoListAdapter(Context context,
			List<HomeVideoListData> homeVideoListDatas) {
		super();
		this.context = context;
		this.homeVideoListDatas = homeVideoListDatas;
	}

	@Override
	public int getCount() {
		return homeVideoListDatas == null ? 0 : homeVideoListDatas
				.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_vip_video_item, null);
		}

		// No holder is kept here, so the title view is looked up on every call, whether the row is
		// new or recycled.
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);

		HomeVideoListData homeVideoListData = homeVideoListDatas
				.get(position);
		if (homeVideoListData != null) {
			tv_title.setText(homeVideoListData.getTitle());
		}
		return convertView;
	}

	public void setContentList(
			List<HomeVideoListData> homeVideoListDatas) {
		this.homeVideoListDatas = homeVideoListDatas;
		this.notifyDataSetChanged();
	}

}
