/*
 * Lists received messages, each row showing a title, a read or unread icon, the sender and a
 * friendly time. Which sender and time fields are used depends on the shared Params.SafeorQuilty
 * flag, which is read on every getView call rather than stored here. Views are cached in a
 * MyHolder tag, and getItem and getItemId return the entry and its position. setContentList
 * replaces the list and calls notifyDataSetChanged.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.entity.ReceiveInfoData;
import com.talrovan.site.utils.Params;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

import java.util.List;

public class ReceiveInfoAdapter extends BaseAdapter {

	private Context context;
	private List<ReceiveInfoData> receiveInfoDatas;

	public ReceiveInfoAdapter(Context context,
			List<ReceiveInfoData> receiveInfoDatas) {
		super();
		this.context = context;
		this.receiveInfoDatas = receiveInfoDatas;
	}

	@Override
	public int getCount() {
		return receiveInfoDatas == null ? 0 : receiveInfoDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return receiveInfoDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_receiveinfo_item,
					null);
			myHolder = new MyHolder();
			myHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			myHolder.iv_readstatus = (ImageView) convertView
					.findViewById(R.id.iv_readstatus);
			myHolder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);
			myHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}

		ReceiveInfoData receiveInfoData = receiveInfoDatas.get(position);
		if (receiveInfoData != null) {
			myHolder.tv_title.setText(receiveInfoData.getTitle());
			// Only an isread value of exactly "N" shows the unread icon; any other value counts as
			// read.
			if (receiveInfoData.getIsread().equals("N")) {
				myHolder.iv_readstatus
						.setImageResource(R.drawable.icon_unread);
			} else {
				myHolder.iv_readstatus.setImageResource(R.drawable.icon_read);
			}
			// Flag "0" shows sendusername with createdatetime, and flag "1" shows senduser with
			// sendtime; both times pass through StringUtils.friendly_time_qq. For any other flag,
			// the sender and date views are not set and keep their earlier text.
			if (Params.SafeorQuilty.equals("0")) {
				myHolder.tv_send.setText("发送人："
						+ receiveInfoData.getSendusername());
				String time_qq = StringUtils.friendly_time_qq(receiveInfoData
						.getCreatedatetime());
				myHolder.tv_date.setText(time_qq);
			} else if (Params.SafeorQuilty.equals("1")) {
				myHolder.tv_send.setText("发送人：" + receiveInfoData.getSenduser());
				String time_qq = StringUtils.friendly_time_qq(receiveInfoData
						.getSendtime());
				myHolder.tv_date.setText(time_qq);
			}
		}
		return convertView;
	}

	public void setContentList(List<ReceiveInfoData> receiveInfoDatas) {
		this.receiveInfoDatas = receiveInfoDatas;
		this.notifyDataSetChanged();
	}

	public class MyHolder {
		public TextView tv_title, tv_send, tv_date;
		ImageView iv_readstatus;
	}

}
