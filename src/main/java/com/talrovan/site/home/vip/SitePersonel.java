/*
 * Shows how many ordinary and special workers are present out of each total, fetched once when the
 * screen is created. The server reply fills two "current/total" labels. Tapping either group opens
 * SitePersonelList, which is told the worker type through the intent flags.
 */
package com.talrovan.site.home.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.dranonix.Easy7.R;

import org.json.JSONObject;

/**
 * 人员模块界面
 */
public class SitePersonel extends BaseTitleActivity implements View.OnClickListener,HttpResult{
	private RelativeLayout rl_common,rl_particular;
	private TextView tv_sum1,tv_sum2;
	private HttpRequest httpRequest;
	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setTitle("人员管理");
		initView();
		initData();
		setListener();
	}
	
	private void initView()
	{
		this.rl_common=(RelativeLayout) this.getViewById(R.id.rl_common);
		this.rl_particular=(RelativeLayout) this.getViewById(R.id.rl_particular);
		this.tv_sum1=(TextView) this.getViewById(R.id.tv_sum1);
		this.tv_sum2=(TextView) this.getViewById(R.id.tv_sum2);
	}

	private void initData()
	{
		this.httpRequest = new HttpRequest(this, this);
		// Request type 0 is the only request made here, so Resule does not check httptype.
		this.httpRequest.getStaffProfile(0);
	}
	
	private void setListener()
	{
		this.rl_common.setOnClickListener(this);
		this.rl_particular.setOnClickListener(this);
	}
	
	@Override
	public int getMainLayout()
	{
		return R.layout.home_sitepersonnel;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent=new Intent(this, SitePersonelList.class);
		switch (v.getId())
		{
			case R.id.rl_common://普通工人点击进来的
				// The intent flags carry the worker type: 0 opens the list for ordinary workers.
				intent.setFlags(0);
				startActivity(intent);
				break;
			case R.id.rl_particular://特殊工人点击进来的
				// Flag 1 opens the list for special workers.
				intent.setFlags(1);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public void Resule(String result, int httptype)
	{
		JSONObject  jsonparser = JsonUtil.getJSONObject(result);
		if(jsonparser!=null){
			// Each label joins two JSON fields, for example norcur "12" and norsum "30" give
			// "12/30". If parsing fails, the labels keep their layout text.
			tv_sum1.setText(JsonUtil.getString(jsonparser, "norcur")+"/"+JsonUtil.getString(jsonparser, "norsum"));//普通
			tv_sum2.setText(JsonUtil.getString(jsonparser, "specur")+"/"+JsonUtil.getString(jsonparser, "spesum"));//特殊
		}
	}
	
	@Override
	public void dataComplete(int httptype) {}
	
	@Override
	public void dataSuccess(int httptype) {}
	
	@Override
	public void dataError(int httptype) {}
	
}
