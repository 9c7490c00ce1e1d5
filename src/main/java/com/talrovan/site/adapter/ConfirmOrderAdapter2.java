/*
 * Shows discount tiers, each with its discount text and its project count, and marks every row
 * whose discount text equals the current discount. The rows come from the list handed to
 * getMaxSum, which also works out which discount applies to a given project count. Until getMaxSum
 * runs, the list is empty and no rows show. setContentList only changes which discount is marked,
 * then redraws.
 */
package com.talrovan.site.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrovan.site.entity.ConfirmOrderPriceData2;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderAdapter2 extends BaseAdapter{

	private List<ConfirmOrderPriceData2> priceData2s;
	private Context context;
	/**
	 * Compared as text against each row's discount, so two values that differ only in formatting
	 * do not match.
	 */
	private String discount ="1";
	
	public ConfirmOrderAdapter2(Context context, List<ConfirmOrderPriceData2> priceData2s){
		this.context = context;
		this.priceData2s = new ArrayList<ConfirmOrderPriceData2>();
	}
	
	@Override
	public int getCount() {
		return priceData2s == null? 0 : priceData2s.size();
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
		ViewHolder viewHolder = null;
		if(convertView == null){
			
			convertView = View.inflate(context, R.layout.home_confirmorder_gv_item2, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_discount = (TextView)convertView.findViewById(R.id.tv_discount);
			viewHolder.tv_sum = (TextView)convertView.findViewById(R.id.tv_sum);
			viewHolder.iv_select = (ImageView)convertView.findViewById(R.id.iv_select);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ConfirmOrderPriceData2 priceData2 = priceData2s.get(position);
		String ds = StringUtils.getString(priceData2.getDiscount());
		viewHolder.tv_discount.setText(ds + "折");
		String ps = StringUtils.getString(priceData2.getPrjnum());
		viewHolder.tv_sum.setText("开通"+ps + "个项目");
		// More than one row can be marked if several tiers share the same discount text.
		if(discount.equals(ds)){
			viewHolder.iv_select.setVisibility(View.VISIBLE);
		}else {
			viewHolder.iv_select.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public void setContentList(String discount) {
		this.discount = discount;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Walks the tiers from last to first and returns the discount of the first one whose project
	 * count is at most nownum. For example, with counts 5, 10 and 20 and nownum 12, index 2 is
	 * skipped because 20 is greater than 12, and index 1 returns its discount.
	 */
	public String getMaxSum(List<ConfirmOrderPriceData2> priceData2s,int nownum){
		this.priceData2s = priceData2s;
		if(!StringUtils.isEmpty(priceData2s)){
			for(int i = priceData2s.size()-1;i >=0;--i){
				ConfirmOrderPriceData2 priceData2 = priceData2s.get(i);
				String ds = StringUtils.getString(priceData2.getDiscount());
				int ps = StringUtils.stringToInt(StringUtils.getString(priceData2.getPrjnum()), 10000);
				if (nownum >= ps) {
					return ds;
				}
			}
		}
		// Returned when the list is empty or when nownum is below every tier's count. The list is
		// stored without a redraw, so it appears on the next notifyDataSetChanged, such as the one
		// from setContentList.
		return "10";
	}
	
	class ViewHolder{
		public TextView tv_discount,tv_sum;
		public ImageView iv_select;
	}

}
