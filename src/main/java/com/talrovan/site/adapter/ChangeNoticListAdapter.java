/*
 * Drives a two-level list in which each group row is one ChangeNoticeListData and its children are
 * the items of that group's getList(). Group rows show name and sum, with one of two arrow images
 * chosen by whether the group is expanded. Child rows pick a background drawable, text colour,
 * date label and date format from the status text. Each row view is inflated once and then reused
 * through a holder kept in the view's tag. setContentList replaces the whole backing list and
 * redraws.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.entity.ChangeNoticeListChildData;
import com.talrovan.site.entity.ChangeNoticeListData;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

import java.util.List;

public class ChangeNoticListAdapter extends BaseExpandableListAdapter{

	/**
	 * May be null, in which case getGroupCount reports 0; the other accessors index it directly,
	 * so the list only asks them for rows that exist.
	 */
	private List<ChangeNoticeListData> datas;
	private Context context;
	public ChangeNoticListAdapter(Context context, List<ChangeNoticeListData> datas){
		this.context = context;
		this.datas = datas;
	}
	
	@Override
	public int getGroupCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null reports zero children, so getChildView is never asked
		// for rows of that group.
		List<ChangeNoticeListChildData> dataChilds = datas.get(groupPosition).getList();
		return dataChilds == null ? 0 : dataChilds.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, and hasStableIds is false, so the list does not rely on them
		// across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		MyHolderGroup myHolderGroup = null;
		// A new view gets a fresh holder with its sub-views looked up once; a recycled view brings
		// back the holder stored in its tag.
		if(convertView==null){

			convertView = View.inflate(context, R.layout.fragment_address_item1, null);
			myHolderGroup = new MyHolderGroup();
			myHolderGroup.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			myHolderGroup.tv_num=(TextView)convertView.findViewById(R.id.tv_num);
			myHolderGroup.iv_next=(ImageView)convertView.findViewById(R.id.iv_next);
			myHolderGroup.iv_down=(ImageView)convertView.findViewById(R.id.iv_down);
			convertView.setTag(myHolderGroup);
		}else{
			myHolderGroup = (MyHolderGroup) convertView.getTag();
		}
		// Both images are set on every bind because a recycled view may still show the arrow for
		// the other state.
		if (isExpanded) {
			myHolderGroup.iv_down.setVisibility(View.VISIBLE);
			myHolderGroup.iv_next.setVisibility(View.GONE);
		} else {
			myHolderGroup.iv_down.setVisibility(View.GONE);
			myHolderGroup.iv_next.setVisibility(View.VISIBLE);
		}
		
		ChangeNoticeListData dataBeanList = datas.get(groupPosition);
		if(dataBeanList!=null){
			myHolderGroup.tv_name.setText(dataBeanList.getName());
			myHolderGroup.tv_num.setText(dataBeanList.getSum());
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		MyHolderChild myHolder = null;
		if(convertView==null){
			
			convertView = View.inflate(context, R.layout.home_safe_changenotice_item, null);
			myHolder = new MyHolderChild();
			myHolder.tv_code=(TextView)convertView.findViewById(R.id.tv_code);
			myHolder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
			myHolder.tv_enddate=(TextView)convertView.findViewById(R.id.tv_enddate);
			myHolder.tv_remaind_end=(TextView)convertView.findViewById(R.id.tv_remaind_end);
			myHolder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolderChild) convertView.getTag();
		}
		// Looks up the group first, then the child within it; a null child skips binding and
		// leaves the reused view's old text in place.
		ChangeNoticeListChildData dataBeanList = datas.get(groupPosition).getList().get(childPosition);
		if(dataBeanList!=null) {
			myHolder.tv_code.setText(dataBeanList.getCode());
			myHolder.tv_content.setText(dataBeanList.getContent());
			
			// The status text both fills the label and selects one of three styles below.
			String status = StringUtils.getString(dataBeanList.getStatus());
			myHolder.tv_status.setText(status);
			String enddate = "";
			// Only this exact status shows a remaining-time value from getHourToToday under its
			// own label; the other two branches show the end date instead.
			if (status.equals("未完成")) {
				myHolder.tv_status.setBackgroundResource(R.drawable.status_changenotice2);
				myHolder.tv_status.setTextColor(Color.parseColor("#F65F4F"));
				enddate = StringUtils.getHourToToday(dataBeanList.getEnddate());
				myHolder.tv_remaind_end.setText("剩余日期：");			
			} else if (status.equals("已完成")) {
				myHolder.tv_status.setBackgroundResource(R.drawable.status_changenotice3);
				myHolder.tv_status.setTextColor(Color.parseColor("#51B749"));
				// Reformats the end date from the seconds pattern to the minutes pattern, dropping
				// the seconds field.
				enddate = StringUtils.convertDate(dataBeanList.getEnddate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
				myHolder.tv_remaind_end.setText("截止时间：");
			} else {
				myHolder.tv_status.setBackgroundResource(R.drawable.status_changenotice1);
				myHolder.tv_status.setTextColor(Color.parseColor("#347AEA"));
				enddate = StringUtils.convertDate(dataBeanList.getEnddate(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
				myHolder.tv_remaind_end.setText("截止时间：");
			}
			
			myHolder.tv_enddate.setText(enddate);
		}
		
        return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are selectable, so the list delivers clicks on them.
		return true;
	}

	public class MyHolderChild{
		TextView tv_code,tv_content,tv_enddate,tv_remaind_end,tv_status;
	}
	
	public class MyHolderGroup{
		public ImageView iv_next, iv_down;
		public TextView tv_name, tv_num;
	}
	
	/**
	 * Keeps the given list reference as the new backing data and asks the list to rebind every
	 * visible row.
	 */
	public void setContentList(List<ChangeNoticeListData> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}
}
