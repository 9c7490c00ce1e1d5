/*
 * Shows the attendance machines as a single-page pull-to-refresh list. onCreate finds the list
 * view, builds the adapter over an empty list, sends the term-list request with request type 0 and
 * then attaches the pull listener. Resule turns the "d" array of a type-0 response into entries
 * and hands them to the adapter. dataComplete ends the refresh and turns load-more off, so pulling
 * down to refresh is the only way to reload.
 */
package com.talrovan.site.home.vip;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.AttendanceMachineAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.AttendanceMachineData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.PullToRefreshListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 考勤机信息
 */

public class AttendanceMachine extends BaseTitleActivity implements HttpResult,View.OnClickListener {
	
	/**UI*/
	private PullToRefreshListView mListView;
	private AttendanceMachineAdapter adapter;
	/**网络*/
	private HttpRequest httpRequest;
	
	private List<AttendanceMachineData>attendanceMachineDatas;
	
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("考勤机");
		inttView();
		initData();
		setListener();
	}
	private void inttView(){
		mListView = getViewById(R.id.mListView);
	}
	/**
	 * Must run after inttView, since it uses mListView; the adapter is created before the request
	 * is sent, so a response has an adapter to fill.
	 */
	private void initData(){
		attendanceMachineDatas = new ArrayList<AttendanceMachineData>();
		adapter = new AttendanceMachineAdapter(this,attendanceMachineDatas);
		mListView.setAdapter(adapter);
		httpRequest = new HttpRequest(this,this);
		httpRequest.getTermList(page, 0);
		mListView.startFirst();
	}
	private void setListener(){
		mListView_onpuListener();
	}
	private void mListView_onpuListener(){
		mListView.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			
			@Override
			public void onRefresh() {
				// page is only ever set to 1 in this class, so every request asks for the first
				// page.
				page = 1;
				httpRequest.getTermList(page, 0);
			}
			
			@Override
			public void onLoad() {
				
			}
		});
	}
	@Override
	public int getMainLayout() {
		return R.layout.base_listview;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	
	public PullToRefreshListView getmListView() {
		return mListView;
	}
	@Override
	public void Resule(String result, int httptype) {
		if(httptype == 0){
			// Replaces the field with the parsed list and passes that same list to setContentList,
			// so the field and the adapter hold the same entries.
			attendanceMachineDatas = JsonUtil.convertJsonToList(JsonUtil.getString(result, "d"), new TypeToken<List<AttendanceMachineData>>() {}.getType());
			adapter.setContentList(attendanceMachineDatas);
		}
	}
	/**
	 * 按返回值处理
	 */
	@Override
	public void dataSuccess(int httptype) {
		
		
	}
	/**
	 * 处理 请求失败信息	
	 */
	@Override
	public void dataError(int httptype) {
	}
	/**
	 * 处理数据交互完毕后统一处理
	 */
	@Override
	public void dataComplete(int httptype) {
		onComplete();
	}
	/** 完成刷新   */
	private void onComplete(){
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}
}
