/*
 * Fetches one project's details once on start and shows seven fields from a ProjectBaseInfoData in
 * seven text views. The request variant depends on the shared Params.UserType value.
 */
package com.talrovan.site.home.safe;

import android.os.Bundle;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.ProjectBaseInfoData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.Params;
import com.dranonix.Easy7.R;

/**
 * @category 工程基本信息
 */
public class ProjectBaseInfo extends BaseTitleActivity implements HttpResult{
	/**
	 * Resule fills these in order from sgdw, jldw, prjtype, prjuse, prjaddr, prjno and prjsafer.
	 */
	private TextView tv_content1,tv_content2,tv_content3,tv_content4,tv_content5,tv_content6,tv_content7;
	private HttpRequest httpRequest;
	/**
	 * Placeholder; Resule replaces it with the object parsed from the reply.
	 */
	private ProjectBaseInfoData projectBaseInfoData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("基本信息");
		initView();
		initData();
	}

	private void initView() {
		tv_content1 = getViewById(R.id.tv_content1);
		tv_content2 = getViewById(R.id.tv_content2);
		tv_content3 = getViewById(R.id.tv_content3);
		tv_content4 = getViewById(R.id.tv_content4);
		tv_content5 = getViewById(R.id.tv_content5);
		tv_content6 = getViewById(R.id.tv_content6);
		tv_content7 = getViewById(R.id.tv_content7);
	}

	private void initData() {
		projectBaseInfoData = new ProjectBaseInfoData();
		httpRequest = new HttpRequest(this, this);
		// For one user-type string, the request goes through the overload that takes an extra "0"
		// argument; every other type uses the shorter form. Both pass true and request type 0.
		if("质监站施工单位".equals(Params.UserType)){
			httpRequest.getProjectDetails("0",true,0);
		}else{
			httpRequest.getProjectDetails(true,0);
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.home_safe_baseinfo;
	}

	@Override
	public void Resule(String result, int httptype) {
		// Parses the whole reply body as the object, with no "d" unwrap. A null result leaves all
		// seven views unchanged.
		projectBaseInfoData = JsonUtil.convertJsonToObject(result, ProjectBaseInfoData.class);
		if(projectBaseInfoData!=null){
			tv_content1.setText(projectBaseInfoData.getSgdw());
			tv_content2.setText(projectBaseInfoData.getJldw());
			tv_content3.setText(projectBaseInfoData.getPrjtype());
			tv_content4.setText(projectBaseInfoData.getPrjuse());
			tv_content5.setText(projectBaseInfoData.getPrjaddr());
			tv_content6.setText(projectBaseInfoData.getPrjno());
			tv_content7.setText(projectBaseInfoData.getPrjsafer());
		}
	}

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
