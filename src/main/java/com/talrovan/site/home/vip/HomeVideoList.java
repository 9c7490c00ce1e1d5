/*
 * Lists the project's video monitoring devices. The list is fetched on create and again on each
 * pull-to-refresh with the same request. Resule replaces the list with the "d" array of the
 * response and hands it to the adapter, and dataComplete ends the refresh state. Tapping an entry
 * passes it as the Serializable extra "data" to one of two screens, chosen by its factory value.
 */
package com.talrovan.site.home.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.HomeVideoListAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.HomeVideoListData;
import com.talrovan.site.hlssdk.HomeVideoMidLogin;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.PullToRefreshListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频监控
 */
public class HomeVideoList extends BaseTitleActivity implements HttpResult{
	private HomeVideoListAdapter adapter;
	/**
	 * Replaced by each response, not appended to. Item clicks index into this field, and it
	 * matches the adapter because each response gives the same new list to both.
	 */
	private List<HomeVideoListData> homeVideoListDatas;
	private PullToRefreshListView mListView;
	private HttpRequest httpRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("视频监控");
		initView();
		initData();
		setListener();
	}
	
	private void initView(){
		mListView=getViewById(R.id.mListView);
	}
	
	private void initData(){
		homeVideoListDatas=new ArrayList<HomeVideoListData>();
		adapter=new HomeVideoListAdapter(HomeVideoList.this, homeVideoListDatas);
		mListView.setAdapter(adapter);
		// 初始化网络请求数据类
		httpRequest = new HttpRequest(this, this);
		// The only request id used here, so Resule and dataComplete ignore httptype.
		httpRequest.getProjectVedio(0);
		mListView.startFirst();
	}

	private void setListener(){
		// 刷新监听器
		mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				  httpRequest.getProjectVedio(0);
			}
			
		});
		//item点击事件
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HomeVideoListData homeVideoListData=homeVideoListDatas.get(position);
				String factory=homeVideoListData.getFactory();
				// Entries whose factory equals this one vendor string open HomeVideoMid, which
				// relays them to its player. Any other value, null included, opens
				// HomeVideoMidLogin.
				if("天地伟业".equals(factory)){
					Intent intent=new Intent(HomeVideoList.this,HomeVideoMid.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("data", homeVideoListData);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Intent intent=new Intent(HomeVideoList.this,HomeVideoMidLogin.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("data", homeVideoListData);
					intent.putExtras(bundle);
					startActivity(intent);
				}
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
		homeVideoListDatas = JsonUtil.convertJsonToList(JsonUtil.getString(result, "d"),
				new TypeToken<List<HomeVideoListData>>() {
				}.getType());
		adapter.setContentList(homeVideoListDatas);
	} 

	//完成
	@Override
	public void dataComplete(int httptype) {
		onRefreshComplete();
	}

	@Override
	public void dataSuccess(int httptype) {
		
	}

	@Override
	public void dataError(int httptype) {
		
	}
	
	/**
	 * Runs after every response. Pull-to-load is switched off because the whole list arrives in
	 * one response and nothing handles paging.
	 */
	private void onRefreshComplete(){
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}
}
