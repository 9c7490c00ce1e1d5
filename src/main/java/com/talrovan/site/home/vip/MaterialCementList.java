/*
 * Shows the history list for one material kind, chosen by the number in the starting Intent's
 * flags. The material name that number maps to is sent with the history request on create and on
 * each pull-to-refresh. Resule parses the "d" array of the response and replaces the adapter's
 * content, and every completion ends the refresh and turns loading more off.
 */
package com.talrovan.site.home.vip;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.MateriaCementAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.MateriaCementListData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.PullToRefreshListView;
import com.talrovan.site.widget.PullToRefreshListView.OnPullListener;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料头部列表
 */
public class MaterialCementList extends BaseTitleActivity implements HttpResult{
	private MateriaCementAdapter adapter;
	private List<MateriaCementListData> materiaCementListDatas;
	private PullToRefreshListView mListView;
	private HttpRequest httpRequest;

	/**
	 * Values outside 0 to 2 leave the title unset and keep the default name and request.
	 */
	private int flags=0;//0为 钢 筋 ，1为 木 材 ，2为水泥
	private String name="钢筋";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent flags are used as a selector; MaterialManagerment sets 0, 1 or 2 with setFlags.
		// An Intent with no flags set gives 0, the first material.
		flags=this.getIntent().getFlags();
		if(flags==0){
			setTitle("钢筋");
			name="钢筋";
		}else if(flags==1){
			setTitle("木材");
			name="木材";
		}else if(flags==2){
			setTitle("水泥");
			name="水泥";
		}
		initView();
		initData();
		setListener();
	}
	
	private void initView(){
		mListView=getViewById(R.id.mListView);
	}
	
	private void initData(){
		materiaCementListDatas=new ArrayList<MateriaCementListData>();
		adapter=new MateriaCementAdapter(MaterialCementList.this, materiaCementListDatas);
		mListView.setAdapter(adapter);
		// 初始化网络请求数据类
		httpRequest = new HttpRequest(this, this);
		httpRequest.getMaterialHistory(name,0);
		mListView.startFirst();
	}

	private void setListener(){
		mListView.setOnPullListener(new OnPullListener() {
			@Override
			public void onRefresh() {
				httpRequest.getMaterialHistory(name,0);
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
	
	//请求成功
	@Override
	public void Resule(final String result, int httptype) {
		// Replaces the whole list on each response, so a refresh never duplicates rows.
		materiaCementListDatas = JsonUtil.convertJsonToList(JsonUtil.getString(result, "d"),
				new TypeToken<List<MateriaCementListData>>() {
				}.getType());
		adapter.setContentList(materiaCementListDatas);
	} 

	//完成
	@Override
	public void dataComplete(int httptype) {
		onComplete();
	}

	@Override
	public void dataSuccess(int httptype) {
		
	}

	@Override
	public void dataError(int httptype) {
		
	}
	
	private void onComplete(){
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}
}
