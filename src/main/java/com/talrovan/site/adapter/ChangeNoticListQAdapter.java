/*
 * Shows a flat list of ChangeNoticeListChildData rows, each with code, content, status and a date
 * line. The status decides both the label and how the date is shown. Rows reuse inflated views
 * through a holder kept in the view's tag, and setContentList swaps the data and redraws.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovan.site.entity.ChangeNoticeListChildData;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

import java.util.List;

public class ChangeNoticListQAdapter extends BaseAdapter{

	private List<ChangeNoticeListChildData> datas;
	private Context context;
	public ChangeNoticListQAdapter(Context context, List<ChangeNoticeListChildData> datas){
		this.context = context;
		this.context = context;
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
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
		MyHolder myHolder = null;
		if(convertView==null){
			
			convertView = View.inflate(context, R.layout.home_quality_changenotice_item, null);
			myHolder = new MyHolder();
			myHolder.tv_code=(TextView)convertView.findViewById(R.id.tv_code);
			myHolder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
			myHolder.tv_remaind_end=(TextView)convertView.findViewById(R.id.tv_remaind_end);
			myHolder.tv_enddate=(TextView)convertView.findViewById(R.id.tv_enddate);
			myHolder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder) convertView.getTag();
		}
		// The row's item is read straight by position; a null item skips binding and leaves the
		// reused view's old text in place.
		ChangeNoticeListChildData dataBeanList = datas.get(position);
		if(dataBeanList!=null){
			myHolder.tv_code.setText(dataBeanList.getCode());
			myHolder.tv_content.setText(dataBeanList.getContent());
			Log.e("data.getEnddate()", "" + dataBeanList.getEnddate());
			// Unlike the grouped adapter, the status is used as returned, so it must be non-null
			// here because equals is called on it.
			String status = dataBeanList.getStatus();
			myHolder.tv_status.setText(status);
			String enddate = "";
			// Only this status gets a countdown value from getHourToToday; every other status
			// shows the end date text exactly as stored.
			if (status.equals("未回复")) {
				myHolder.tv_remaind_end.setText("剩余时间：");
				enddate = StringUtils.getHourToToday(dataBeanList.getEnddate());
			}
			else {
				myHolder.tv_remaind_end.setText("截止时间：");
				enddate = dataBeanList.getEnddate();
			}
			myHolder.tv_enddate.setText(enddate);
		}
		
        return convertView;
	}

	public class MyHolder{
		TextView tv_code,tv_content,tv_enddate,tv_remaind_end,tv_status;
	}
	
	/**
	 * Replaces the backing list reference and triggers a rebind of all visible rows.
	 */
	public void setContentList(List<ChangeNoticeListChildData> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}
}
