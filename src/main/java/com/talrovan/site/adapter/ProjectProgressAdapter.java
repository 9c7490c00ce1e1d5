/*
 * Draws the fixed stages in ArrayUtils.progress as a vertical progress list, styling stages up to
 * the current index as done and later ones as not done. The count and titles come straight from
 * that shared array. setContent moves the index and calls notifyDataSetChanged to restyle every
 * row. getView looks up its views on each call and sets each style in both branches, so a recycled
 * row never keeps an earlier stage's look.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovan.site.utils.ArrayUtils;
import com.dranonix.Easy7.R;

public class ProjectProgressAdapter extends BaseAdapter {

	private Context context;
	private int index;

	public ProjectProgressAdapter(Context context, int index) {
		super();
		this.context = context;
		this.index = index;
	}

	@Override
	public int getCount() {
		return ArrayUtils.progress.length;
	}

	@Override
	public Object getItem(int position) {
		return ArrayUtils.progress[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.home_safe_project_progress_item, null);
		}

		View v_top = convertView.findViewById(R.id.v_top);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_status = (TextView) convertView
				.findViewById(R.id.tv_status);
		TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		ImageView iv_ok = (ImageView) convertView.findViewById(R.id.iv_ok);
		View iv_line = convertView.findViewById(R.id.iv_line);
		LinearLayout ll_progress = (LinearLayout) convertView
				.findViewById(R.id.ll_progress);

		tv_title.setText(ArrayUtils.progress[position]);
		// With five stages and index 2, rows 0 to 2 get white titles, the "已完成" status and a blue
		// connector. Rows 3 and 4 get grey and "未完成". An index of -1 leaves every row not done.
		if (position > index) {
			tv_title.setTextColor(Color.rgb(83, 83, 83));
			tv_status.setText("未完成");
			tv_status.setTextColor(Color.rgb(102, 102, 102));
			tv_date.setTextColor(Color.rgb(102, 102, 102));
			iv_ok.setImageResource(R.drawable.image_project_no);
			iv_line.setBackgroundColor(Color.rgb(204, 204, 204));
			ll_progress.setBackgroundResource(R.drawable.image_project_progress_no);
		} else {
			tv_title.setTextColor(Color.WHITE);
			tv_status.setText("已完成");
			tv_status.setTextColor(Color.rgb(254, 251, 0));
			tv_date.setTextColor(Color.WHITE);
			iv_ok.setImageResource(R.drawable.image_project_ok);
			iv_line.setBackgroundColor(Color.rgb(52, 122, 234));
			ll_progress.setBackgroundResource(R.drawable.image_project_pregress);
		}
		// The last stage has nothing below it, so its connector is hidden.
		if (position == (ArrayUtils.progress.length - 1)) {
			iv_line.setVisibility(View.GONE);
		} else {
			iv_line.setVisibility(View.VISIBLE);
		}

		// The connector below the current stage leads to an unfinished one, so it is greyed even
		// though the stage itself is done; with index 2, only rows 0 and 1 keep a blue line.
		if (position == index) {
			iv_line.setBackgroundColor(Color.rgb(204, 204, 204));
		}

		// The top spacer shows on the first row only.
		if (position == 0) {
			v_top.setVisibility(View.VISIBLE);
		} else {
			v_top.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setContent(int index) {
		this.index = index;
		this.notifyDataSetChanged();
	}
}
