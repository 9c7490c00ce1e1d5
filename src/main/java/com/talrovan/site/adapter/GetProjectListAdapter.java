/*
 * Lists projects with a tick icon that reflects each item's select flag, and highlights the search
 * keyword in red within the names. This adapter only reads the flag; changing it and redrawing are
 * up to the caller.
 */
package com.talrovan.site.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovan.site.entity.GetProjectListData;
import com.talrovan.site.utils.TextColorUtils;
import com.dranonix.Easy7.R;

import java.util.List;

/**
 * 开通VIP的项目列表，可勾选，搜索关键字标红
 */
public class GetProjectListAdapter extends BaseAdapter {

	private Activity context;
	private List<GetProjectListData> datas;
	/**
	 * Changed only through SetContentList, together with the list.
	 */
	private String keyword = "";

	public GetProjectListAdapter(Activity context, List<GetProjectListData> datas) {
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_menu_item, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		GetProjectListData data = datas.get(position);
		tv_name.setText(TextColorUtils.matcherSearchTitle(Color.RED, data.getName(), keyword));
		// The icon sits to the right of the text and is reset on every bind, so a recycled row
		// never keeps a stale tick.
		tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.isSelect() ? R.drawable.img_select
				: R.drawable.img_normal, 0);
		return convertView;
	}

	public void SetContentList(List<GetProjectListData> datas, String keyword) {
		// The list and the keyword are swapped together, so the highlighting always matches the
		// list being shown.
		this.datas = datas;
		this.keyword = keyword;
		notifyDataSetChanged();
	}
}
