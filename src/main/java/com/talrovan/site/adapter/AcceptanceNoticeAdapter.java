/*
 * Feeds an expandable list with groups of acceptance notices. Each group row shows a name and a
 * count string, with an arrow that flips on expand. Each child row shows one notice's code,
 * content, apply date and a coloured status label. The group list is held by reference and nothing
 * here replaces it, so callers change its contents and call notifyDataSetChanged themselves.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.entity.AcceptanceNoticeData;
import com.talrovan.site.entity.AcceptanceNoticeItemData;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

import java.util.List;

/**
 * 验收通知书：按验收类型分组（名称+数量），组下为各通知书
 */
public class AcceptanceNoticeAdapter extends BaseExpandableListAdapter {

	private List<AcceptanceNoticeData> datas;
	private Context context;

	public AcceptanceNoticeAdapter(Context context, List<AcceptanceNoticeData> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getGroupCount() {
		// A null list shows no groups; the other methods expect a non-null list once any group
		// exists.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose item list is null shows as having no children instead of throwing.
		List<AcceptanceNoticeItemData> items = datas.get(groupPosition).getItemDatas();
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).getItemDatas().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds is false, so the list does not expect ids to
		// survive data changes.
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
		// Rows are recycled, so a reused view keeps its old text and arrows; every field is set
		// again below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_address_item1, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_down)).setVisibility(isExpanded ? View.VISIBLE : View.GONE);
		((ImageView) convertView.findViewById(R.id.iv_next)).setVisibility(isExpanded ? View.GONE : View.VISIBLE);
		// Exactly one of the two arrows is visible: the down arrow while expanded and the right
		// arrow while collapsed.
		AcceptanceNoticeData data = datas.get(groupPosition);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(data.getName());
		((TextView) convertView.findViewById(R.id.tv_num)).setText(data.getSum());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_safe_changenotice_item, null);
		}
		// Rows are recycled here too, so all five fields and both colours are reset on every bind.
		AcceptanceNoticeItemData item = datas.get(groupPosition).getItemDatas().get(childPosition);
		((TextView) convertView.findViewById(R.id.tv_code)).setText(item.getYscode());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.getContent());
		((TextView) convertView.findViewById(R.id.tv_remaind_end)).setText("申请时间：");
		((TextView) convertView.findViewById(R.id.tv_enddate)).setText(item.getApplydate());
		TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		// The label text and the colour choice below both use this converted value.
		String status = StringUtils.getString(item.getStatus());
		tv_status.setText(status);
		// 未处理红色，已处理绿色
		if (status.equals("未处理")) {
			tv_status.setBackgroundResource(R.drawable.status_changenotice2);
			tv_status.setTextColor(Color.parseColor("#F65F4F"));
		} else {
			tv_status.setBackgroundResource(R.drawable.status_changenotice3);
			tv_status.setTextColor(Color.parseColor("#51B749"));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
