/*
 * Lists price options, each showing its price with a currency suffix and its name, and marks at
 * most one row as selected. Selection is purely by position: the row whose index equals selectPos
 * shows the mark and every other row hides it. setselectPos moves the mark and setContentList
 * swaps the options, and both redraw.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.entity.ConfirmOrderPriceData;
import com.dranonix.Easy7.R;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter{

	private List<ConfirmOrderPriceData> priceDatas;
	private Context context;
	/**
	 * Position of the marked row; a value outside the list's range marks no row at all.
	 */
	private int selectPos =0;
	
	public ConfirmOrderAdapter(Context context, List<ConfirmOrderPriceData> priceDatas){
		this.context = context;
		this.priceDatas = priceDatas;
	}
	
	@Override
	public int getCount() {
		return priceDatas == null? 0 : priceDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return priceDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		if(convertView == null){
			
			convertView = View.inflate(context, R.layout.home_confirmorder_gv_item, null);
			myHolder = new MyHolder();
			myHolder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
			myHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			myHolder.iv_select = (ImageView)convertView.findViewById(R.id.iv_select);
			convertView.setTag(myHolder);
		}else{
			myHolder = (MyHolder) convertView.getTag();
		}
		
		ConfirmOrderPriceData priceData = priceDatas.get(position);
		if(priceData !=null){
			myHolder.tv_price.setText(priceData.getPrice()+"元");
			myHolder.tv_time.setText(priceData.getName());
			
			// Both branches set visibility because a reused view may still carry the mark from
			// another position.
			if(position ==selectPos){//默认选中第一个
				myHolder.iv_select.setVisibility(View.VISIBLE);
			}else{
				myHolder.iv_select.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	public class MyHolder{
		public TextView tv_price,tv_time;
		public ImageView iv_select;
	}
	
	public void setContentList(List<ConfirmOrderPriceData> priceDatas) {
		this.priceDatas = priceDatas;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Redrawing after the change clears the mark from the old row and shows it on the new one.
	 */
	public void setselectPos(int selectPos) {
		this.selectPos = selectPos;
		this.notifyDataSetChanged();
	}
}
