/*
 * Fills a flat list with one row per AcceptanceNoticeQData, showing its Ysbh code, status, Kzbw
 * text and Cdate date. Rows are recycled through a MyHolder kept as the view tag, and
 * setContentList swaps the backing list and then refreshes the view.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovan.site.entity.AcceptanceNoticeQData;
import com.dranonix.Easy7.R;

import java.util.List;

public class acceptanceNoticeQAdapter extends BaseAdapter {
	private Context context;
	private List<AcceptanceNoticeQData> acceptanceNoticeQDatas;

	public acceptanceNoticeQAdapter(Context context,
			List<AcceptanceNoticeQData> acceptanceNoticeQDatas) {
		super();
		this.context = context;
		this.acceptanceNoticeQDatas = acceptanceNoticeQDatas;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than a count.
		return acceptanceNoticeQDatas == null ? 0 : acceptanceNoticeQDatas
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the list element itself, so position must be between 0 and getCount() - 1.
		return acceptanceNoticeQDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		MyHolder holder = null;
		// Inflates and looks up the four text views only for a new row; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_quality_acceptancenotice_item, null);
			holder = new MyHolder();
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// The holder's views are rebound on every call so a recycled row shows this position's
		// data, not the data of its previous position.
		AcceptanceNoticeQData data = acceptanceNoticeQDatas.get(position);
		if (data != null) {
			holder.tv_code.setText(data.getYsbh());
			holder.tv_status.setText(data.getStatus());
			holder.tv_content.setText(data.getKzbw());
			holder.tv_date.setText(data.getCdate());
		}
		return convertView;
	}

	/**
	 * 更新数据
	 */
	public void setContentList(List<AcceptanceNoticeQData> contentList) {
		this.acceptanceNoticeQDatas = contentList;
		notifyDataSetChanged();
	}

	public class MyHolder {
		public TextView tv_code,tv_status,tv_content;
		public TextView tv_date;
	}
}
