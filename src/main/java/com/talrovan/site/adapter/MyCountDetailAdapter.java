/*
 * Lists account transactions, each row showing the payment source, insert time and a price signed
 * by the entry's status. Rows are inflated from my_detail_item with the three text views cached in
 * a MyHolder tag. getItem and getItemId return the entry and its position. setContentList replaces
 * the list and calls notifyDataSetChanged so the rows are rebuilt, and a null list gives a count
 * of zero.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovan.site.entity.MyCountDetailData;
import com.dranonix.Easy7.R;

import java.util.List;

public class MyCountDetailAdapter extends BaseAdapter {

	private Context context;
	private List<MyCountDetailData> myCountDetailDatas;

	public MyCountDetailAdapter(Context context,
			List<MyCountDetailData> myCountDetailDatas) {
		super();
		this.context = context;
		this.myCountDetailDatas = myCountDetailDatas;
	}

	@Override
	public int getCount() {
		return myCountDetailDatas == null ? 0 : myCountDetailDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return myCountDetailDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		// Only a newly inflated row gets a fresh holder; a recycled row reuses the one already
		// tagged on it, which points at that row's own views.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_detail_item, null);
			myHolder = new MyHolder();
			myHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			myHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			myHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}

		MyCountDetailData myCountDetailData = myCountDetailDatas.get(position);
		// Null entries are skipped, leaving the row's views as they were.
		if (myCountDetailData != null) {
			myHolder.tv_title.setText(myCountDetailData.getPaysource());
			myHolder.tv_date.setText(myCountDetailData.getInserttime());
			// Status "1" prefixes a plus sign and "2" a minus sign, so a price of 30 shows as
			// "+30" or "-30". Any other status shows the price alone.
			String status = myCountDetailData.getStatus();
			if (status.equals("1")) {// 收入
				myHolder.tv_money.setText("+" + myCountDetailData.getPayprice());
			} else if (status.equals("2")) {// 支出
				myHolder.tv_money.setText("-" + myCountDetailData.getPayprice());
			} else {
				myHolder.tv_money.setText(myCountDetailData.getPayprice());
			}
		}
		return convertView;
	}

	public void setContentList(List<MyCountDetailData> myCountDetailDatas) {
		this.myCountDetailDatas = myCountDetailDatas;
		this.notifyDataSetChanged();
	}

	public class MyHolder {
		TextView tv_title, tv_date, tv_money;
	}
}
