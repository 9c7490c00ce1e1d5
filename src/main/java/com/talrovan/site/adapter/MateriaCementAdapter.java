/*
 * Lists cement stock movements, each row showing the user, an in or out icon, a signed amount and
 * a date. getView caches four views in a MyHolder tag on each inflated row, then styles the row by
 * the entry's direction. setContentList swaps the list and calls notifyDataSetChanged to redraw.
 * The count is zero while the list is null.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.entity.MateriaCementListData;
import com.dranonix.Easy7.R;

import java.util.List;

public class MateriaCementAdapter extends BaseAdapter {

	private Context context;
	private List<MateriaCementListData> materiaCementListDatas;

	public MateriaCementAdapter(Context context,
			List<MateriaCementListData> materiaCementListDatas) {
		super();
		this.context = context;
		this.materiaCementListDatas = materiaCementListDatas;
	}

	@Override
	public int getCount() {
		return materiaCementListDatas == null ? 0 : materiaCementListDatas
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
		MyHolder myHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_vip_material_cement_item, null);
			myHolder = new MyHolder();
			myHolder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			myHolder.tv_cuser = (TextView) convertView
					.findViewById(R.id.tv_cuser);
			myHolder.tv_weightused = (TextView) convertView
					.findViewById(R.id.tv_weightused);
			myHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}

		MateriaCementListData materiaCementListData = materiaCementListDatas
				.get(position);
		if (materiaCementListData != null) {
			myHolder.tv_cuser.setText(materiaCementListData.getCuser());
			// Only the exact value "in" counts as stock coming in; any other direction takes the
			// outgoing branch. Both branches set the icon, text and colour, so a recycled row
			// never keeps the previous entry's styling. An amount of 50 shows as "+50" in red for
			// in and as "-50" in green otherwise.
			if (materiaCementListData.getDirec().equals("in")) {
				myHolder.iv_photo.setImageResource(R.drawable.icon_in_library);
				myHolder.tv_weightused.setText("+"
						+ materiaCementListData.getAmt());
				// The incoming colour is looked up from the red colour resource through the
				// Context, while the outgoing colour is a fixed RGB value.
				myHolder.tv_weightused.setTextColor(context.getResources()
						.getColor(R.color.red));
			} else {
				myHolder.iv_photo.setImageResource(R.drawable.icon_out_library);
				myHolder.tv_weightused.setText("-"
						+ materiaCementListData.getAmt());
				myHolder.tv_weightused.setTextColor(Color.rgb(80, 183, 73));
			}
			myHolder.tv_date.setText(materiaCementListData.getCdate());
		}
		return convertView;
	}

	public void setContentList(
			List<MateriaCementListData> materiaCementListDatas) {
		this.materiaCementListDatas = materiaCementListDatas;
		this.notifyDataSetChanged();
	}

	public class MyHolder {
		public ImageView iv_photo;
		public TextView tv_cuser, tv_weightused, tv_date;

	}
}
