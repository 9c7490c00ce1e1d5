/*
 * Feeds a list widget with one row per equipment-video entry, showing its number, last-connect
 * value and warning text from the home_safe_equipment_video_item layout. The count comes from the
 * held list, or zero while that list is null. getView inflates a row only when no recycled one is
 * offered, and caches its three text views in a ViewHolder stored as the row's tag. setContentList
 * swaps the list and calls notifyDataSetChanged so the widget asks again for the count and rows.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovan.site.entity.EquipmentVideoData;
import com.dranonix.Easy7.R;

import java.util.List;

public class EquipmentVideoAdapter extends BaseAdapter {

	private Context context;
	private List<EquipmentVideoData> equipmentVideoDatas;

	public EquipmentVideoAdapter(Context context,
			List<EquipmentVideoData> equipmentVideoDatas) {
		super();
		this.context = context;
		this.equipmentVideoDatas = equipmentVideoDatas;
	}

	@Override
	public int getCount() {
		return equipmentVideoDatas == null ? 0 : equipmentVideoDatas.size();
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
		// A fresh row builds its holder and tags it, while a recycled row reads back the holder
		// set on it earlier, so findViewById runs only once per inflated row.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_safe_equipment_video_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			viewHolder.tv_lastconnect = (TextView) convertView
					.findViewById(R.id.tv_lastconnect);
			viewHolder.tv_warn = (TextView) convertView
					.findViewById(R.id.tv_warn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		EquipmentVideoData equipmentVideoData = equipmentVideoDatas
				.get(position);
		if (equipmentVideoData != null) {
			viewHolder.tv_no.setText(equipmentVideoData.getNo());
			viewHolder.tv_lastconnect.setText(equipmentVideoData
					.getLastconnect());
			viewHolder.tv_warn.setText(equipmentVideoData.getWarn());
		}
		return convertView;
	}

	public void setContentList(List<EquipmentVideoData> equipmentVideoDatas) {
		this.equipmentVideoDatas = equipmentVideoDatas;
		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView tv_no, tv_lastconnect, tv_warn;
	}
}
