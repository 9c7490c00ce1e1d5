/*
 * Shows a pull-to-refresh list of account detail entries. The list and adapter are created before
 * the first request. Each load, the first one or a pull, calls getMyAccount with no progress
 * dialog, and Resule parses the d field of the reply into MyCountDetailData items that replace the
 * adapter's content. dataComplete ends the refresh state after each reply.
 */
package com.talrovan.site.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.MyCountDetailAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.MyCountDetailData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.PullToRefreshListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

public class MyCountDetail extends BaseTitleActivity implements HttpResult {

	private PullToRefreshListView mListView;
	private MyCountDetailAdapter adapter;
	private List<MyCountDetailData> myCountDetailDatas;
	private HttpRequest httpRequest;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTitle("明细");
		initView();
		initData();
		setListener();
	}

	private void initView() {
		mListView = getViewById(R.id.mListView);
	}

	private void initData() {
		myCountDetailDatas = new ArrayList<MyCountDetailData>();
		adapter = new MyCountDetailAdapter(this, myCountDetailDatas);
		mListView.setAdapter(adapter);
		httpRequest = new HttpRequest(this, this);
		httpRequest.getMyAccount(false, 0);
		mListView.startFirst();
	}

	private void setListener() {
		mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				httpRequest.getMyAccount(false, 0);
			}
		});
	}

	@Override
	public int getMainLayout() {
		return R.layout.base_listview;
	}

	@Override
	public void Resule(String result, int httptype) {
		String d = JsonUtil.getString(result, "d");
		// The parsed list replaces both the field and the adapter's content, so entries are not
		// appended and each refresh shows only the latest reply.
		myCountDetailDatas = JsonUtil.convertJsonToList(d,
				new TypeToken<List<MyCountDetailData>>() {
				}.getType());
		adapter.setContentList(myCountDetailDatas);
	}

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
	 * Paging is switched off after every load, with no more data to pull up, so only pull-down
	 * refresh remains.
	 */
	private void onRefreshComplete() {
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}
}
