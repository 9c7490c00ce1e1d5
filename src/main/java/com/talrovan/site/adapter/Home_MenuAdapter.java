/*
 * Shows menu project names in a list, with the part matching a search keyword coloured red. The
 * list and keyword are set together, both in the constructor and in setContentList. setContentList
 * then calls notifyDataSetChanged so each visible row is redrawn against the new keyword. getView
 * caches the name view in a MyHolder kept as the row's tag, and getItem and getItemId hand back
 * the entry and its position.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovan.site.entity.MenuProjectListData;
import com.talrovan.site.utils.TextColorUtils;
import com.dranonix.Easy7.R;

import java.util.List;

public class Home_MenuAdapter extends BaseAdapter {

	private Context context;
	private List<MenuProjectListData> menuProjectListDatas;
	private String keyword = "";

	public Home_MenuAdapter(Context context,
			List<MenuProjectListData> menuProjectListDatas, String keyword) {
		super();
		this.context = context;
		this.menuProjectListDatas = menuProjectListDatas;
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return menuProjectListDatas == null ? 0 : menuProjectListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return menuProjectListDatas.get(position);
	}

	@Override
	public long getItemId(int po) {
		return po;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_menu_item, null);
			myHolder = new MyHolder();
			myHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}

		MenuProjectListData menuProjectListData = menuProjectListDatas
				.get(position);
		if (menuProjectListData != null) {
			// TextColorUtils.matcherSearchTitle is given Color.RED, the entry's name and the
			// current keyword, and returns a SpannableString. Setting that spannable as the text
			// lets its styling show in the row, which a plain String would not carry.
			SpannableString matcherSearchTitle = TextColorUtils
					.matcherSearchTitle(Color.RED,
							menuProjectListData.getName(), keyword);
			myHolder.tv_name.setText(matcherSearchTitle);
		}
		return convertView;
	}

	public void setContentList(List<MenuProjectListData> menuProjectListDatas,
			String keyword) {
		this.menuProjectListDatas = menuProjectListDatas;
		this.keyword = keyword;
		this.notifyDataSetChanged();
	}

	public class MyHolder {
		public TextView tv_name;
	}
}
