/*
 * Feeds an ExpandableListView of attendance records. Each group shows one person's full name, day
 * hours and day salary, with an arrow that follows the expanded state. Its children are that
 * person's item list, one duty time and record text per row. A header strip appears only above the
 * first child of each group. Rows are recycled but looked up with findViewById on every bind, and
 * setContentList replaces the list and redraws.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovan.site.entity.AttendanceRecondeLisItemtData;
import com.talrovan.site.entity.AttendanceRecondeListData;
import com.dranonix.Easy7.R;

import java.util.List;

/**
 *</br>
 * project name:easyconstruction </br>
 * package name:com.talrovan.site.adapter </br>
 * class name:AttendanceRecodeListAdapter.java </br>
 * desc：考勤记录适配器</br>
 */
public class AttendanceRecodeListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<AttendanceRecondeListData> attendanceRecondeListDatas;

	public AttendanceRecodeListAdapter(Context context,
			List<AttendanceRecondeListData> attendanceRecondeListDatas) {
		this.context = context;
		this.attendanceRecondeListDatas = attendanceRecondeListDatas;
	}

	@Override
	public int getGroupCount() {

		// A null list yields no groups, which keeps the child methods from indexing into it.
		return attendanceRecondeListDatas == null ? 0
				: attendanceRecondeListDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null item list counts as zero children, so no child row is requested for that group.
		List<AttendanceRecondeLisItemtData> itemList = attendanceRecondeListDatas
				.get(groupPosition).getItemList();
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		// The actual group object is returned here, and getChild does the same for children, so
		// click handlers can read the data back.
		return attendanceRecondeListDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return attendanceRecondeListDatas.get(groupPosition).getItemList()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {

		// Ids are positions, matching hasStableIds returning false.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_view_attendance_record_item1, null);

		}
		TextView tv_fullname = (TextView) convertView
				.findViewById(R.id.tv_fullname);
		TextView tv_dayhours = (TextView) convertView
				.findViewById(R.id.tv_dayhours);
		TextView tv_daysalary = (TextView) convertView
				.findViewById(R.id.tv_daysalary);
		ImageView iv_next = (ImageView) convertView.findViewById(R.id.iv_next);
		ImageView iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
		// Both arrow views are set on every bind, because a recycled row may have belonged to a
		// group in the other state.
		if (isExpanded) {
			iv_down.setVisibility(View.VISIBLE);
			iv_next.setVisibility(View.GONE);
		} else {
			iv_down.setVisibility(View.GONE);
			iv_next.setVisibility(View.VISIBLE);
		}
		AttendanceRecondeListData data = attendanceRecondeListDatas
				.get(groupPosition);
		if (data != null) {
			tv_fullname.setText(data.getFullname());
			tv_dayhours.setText(data.getDayhours());
			tv_daysalary.setText(data.getDaysalary());
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_view_attendance_record_item2, null);
		}
		LinearLayout ll_title = (LinearLayout) convertView
				.findViewById(R.id.ll_title);
		TextView tv_dutyhours = (TextView) convertView
				.findViewById(R.id.tv_dutyhours);// 月日
		TextView tv_records = (TextView) convertView
				.findViewById(R.id.tv_records);// 具体的事件
		// Visibility is set in both branches because child views are recycled. A view that last
		// served as a first child would otherwise keep its title strip in a later row.
		if (childPosition == 0) {
			ll_title.setVisibility(View.VISIBLE);
		} else {
			ll_title.setVisibility(View.GONE);
		}
		// This lookup has no null check, since it is only reached for positions below a nonzero
		// getChildrenCount, which requires a non-null item list.
		AttendanceRecondeLisItemtData ItemtData = attendanceRecondeListDatas
				.get(groupPosition).getItemList().get(childPosition);
		tv_dutyhours.setText(ItemtData.getDutyhours());
		tv_records.setText(ItemtData.getRecords());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Returning true lets child rows receive click events.
		return true;
	}

	/**
	 * 刷新列表数据
	 * 
	 * @param attendanceRecondeListDatas
	 */
	public void setContentList(
			List<AttendanceRecondeListData> attendanceRecondeListDatas) {
		// The new list is kept by reference, and notifyDataSetChanged makes the expandable list
		// query group and child counts again.
		this.attendanceRecondeListDatas = attendanceRecondeListDatas;
		notifyDataSetChanged();
	}

}
