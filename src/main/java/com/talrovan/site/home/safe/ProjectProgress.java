/*
 * Shows the current project's progress stage in a pull-to-refresh list. Project details are
 * requested on create and again on each pull. The reply's prjprogress text is matched against
 * ArrayUtils.progress, and the matching position is handed to the adapter through setContent. Once
 * a request finishes, dataComplete stops the refresh indicator and switches off load-more.
 */
package com.talrovan.site.home.safe;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.talrovan.site.adapter.ProjectProgressAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.ProjectBaseInfoData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.ArrayUtils;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.Params;
import com.talrovan.site.widget.PullToRefreshListView;
import com.dranonix.Easy7.R;

public class ProjectProgress extends BaseTitleActivity implements HttpResult
{
	
	private ProjectProgressAdapter adapter;

	private PullToRefreshListView mListView;

	private HttpRequest httpRequest;
	private ProjectBaseInfoData projectBaseInfoData;
	
	/**
	 * Last matched stage position; it is still 0 when initData builds the adapter, so the adapter
	 * starts with position 0 until the first reply.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("项目进度");
		initView();
		initData();
		setListener();
	}

	private void initView()
	{
		mListView = getViewById(R.id.mListView);
	}

	private void initData()
	{
		projectBaseInfoData = new ProjectBaseInfoData();
		adapter = new ProjectProgressAdapter(this, index);
		mListView.setAdapter(adapter);
		
		httpRequest = new HttpRequest(this, this);
		 // Same user-type branch as the refresh listener, so the first load and every pull send
		 // the identical request type 0.
		 if("质监站施工单位".equals(Params.UserType))
		 {
			//施工单位
			httpRequest.getProjectDetails("0", false, 0);
			 
		 }else {
			httpRequest.getProjectDetails(false, 0);
		}
		mListView.startFirst();
	}

	private void setListener()
	{
		mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				if("质监站施工单位".equals(Params.UserType))
				 {
					//施工单位
					httpRequest.getProjectDetails("0", false, 0);
				 }else {
					httpRequest.getProjectDetails(false, 0);
				}
			}
		});
	}

	@Override
	public int getMainLayout()
	{
		return R.layout.base_listview;
	}

	@Override
	public void Resule(String result, int httptype)
	{
		// httptype is not checked because this class only ever sends request type 0; if parsing
		// gives null, the adapter keeps its previous position.
		projectBaseInfoData = JsonUtil.convertJsonToObject(result,
				ProjectBaseInfoData.class);
		if(projectBaseInfoData != null)
		{
			String prjprogress=projectBaseInfoData.getPrjprogress();
			index = getProgressIndex(prjprogress);
			adapter.setContent(index);
		}
					
	}
	
	/**
	 * Returns the position of prjprogress in ArrayUtils.progress, or 0 when it is not listed or
	 * null.
	 */
	private int getProgressIndex(String prjprogress)
	{
		// A match at position 0 and no match both give 0: if progress were {"a","b","c"}, "b"
		// gives 1, while "a" and "x" both give 0.
		int index = 0;
		for(int i = 0; i < ArrayUtils.progress.length; i++)
		{
			if(ArrayUtils.progress[i].equals(prjprogress))
				return i;
		}
		return index;
	}

	@Override
	public void dataComplete(int httptype)
	{
		// Ends the refresh indicator for both the first load and every later pull.
		onComplete();
	}

	@Override
	public void dataSuccess(int httptype)
	{
		
	}

	@Override
	public void dataError(int httptype)
	{
		
	}
	
	private void onComplete()
	{
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		
		// The list has no paging, so load-more is switched off after each reply.
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}
	
}
