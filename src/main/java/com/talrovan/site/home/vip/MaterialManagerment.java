/*
 * Shows a stock summary for three materials and opens the history of each. On create it sends one
 * profile request, and Resule fills a current value and a total value for each material from the
 * response. Tapping one of the three rows opens MaterialCementList with flags 0, 1 or 2, which
 * must match the numbers that screen maps to material names.
 */
package com.talrovan.site.home.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.dranonix.Easy7.R;

import org.json.JSONObject;

/**
 * 材料管理
 */
public class MaterialManagerment extends BaseTitleActivity implements OnClickListener,HttpResult{
	private RelativeLayout rl_material1,rl_material2,rl_material3;
	/**
	 * One current/total pair per material, in the same order as the three rows.
	 */
	private TextView tv_gangjin,tv_gangjin_all,tv_muchai,tv_muchai_all,tv_shuini,tv_shuini_all;
	private HttpRequest httpRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("材料管理");
		initView();
		initData();
		setListener();
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.home_vip_materialmanagement;
	}
	
	private void initData(){
		// 初始化网络请求数据类
		httpRequest = new HttpRequest(this, this);
		// The only request id used here, so the callbacks ignore httptype.
		httpRequest.getMaterialProfile(0);
	}
	
	private void initView(){
		rl_material1=getViewById(R.id.rl_material1);
		rl_material2=getViewById(R.id.rl_material2);
		rl_material3=getViewById(R.id.rl_material3);
		
		tv_gangjin=getViewById(R.id.tv_gangjin);
		tv_gangjin_all=getViewById(R.id.tv_gangjin_all);
		tv_muchai=getViewById(R.id.tv_muchai);
		tv_muchai_all=getViewById(R.id.tv_muchai_all);
		tv_shuini=getViewById(R.id.tv_shuini);
		tv_shuini_all=getViewById(R.id.tv_shuini_all);
	}
	private void setListener(){
		rl_material1.setOnClickListener(this);
		rl_material2.setOnClickListener(this);
		rl_material3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_material1:
			Intent intent1=new Intent(MaterialManagerment.this,MaterialCementList.class);
			// 0, 1 and 2 select the materials in MaterialCementList; changing a number here
			// changes which material that screen loads.
			intent1.setFlags(0);
			startActivity(intent1);
			break;
		case R.id.rl_material2:
			Intent intent2=new Intent(MaterialManagerment.this,MaterialCementList.class);
			intent2.setFlags(1);
			startActivity(intent2);
			break;
		case R.id.rl_material3:
			Intent intent3=new Intent(MaterialManagerment.this,MaterialCementList.class);
			intent3.setFlags(2);
			startActivity(intent3);
			break;
		}
	}
	
	//请求成功
		@Override
		public void Resule(final String result, int httptype) {
			JSONObject jsonparser = JsonUtil.getJSONObject(result);

			// If the response does not parse, the texts keep their layout defaults.
			if (jsonparser != null) {
				// Keys come in pairs, "curr" for the current value and "total" for the total, with
				// one prefix per material.
				tv_gangjin.setText(JsonUtil.getString(jsonparser, "gjcurr"));
				tv_gangjin_all.setText(JsonUtil.getString(jsonparser, "gjtotal"));
				tv_muchai.setText(JsonUtil.getString(jsonparser, "mccurr"));
				tv_muchai_all.setText(JsonUtil.getString(jsonparser, "mctotal"));
				tv_shuini.setText(JsonUtil.getString(jsonparser, "sncurr"));
				tv_shuini_all.setText(JsonUtil.getString(jsonparser, "sntotal"));
			}
		} 

		//完成
		@Override
		public void dataComplete(int httptype) {
		}

		@Override
		public void dataSuccess(int httptype) {
			
		}

		@Override
		public void dataError(int httptype) {
			
		}
}
