/*
 * Puts a ListView inside a SwipeRefreshLayout. A pull-down reaches OnPullListener.onRefresh
 * through the layout's refresh listener. Reaching the last row calls onLoad from onScroll. The
 * caller ends these with onRefreshComplete and onLoadComplete respectively. setHasMoreData(false)
 * or setPullLoadEnabled(false) stop further loads. Subclasses can supply a different list through
 * createListView.
 */
package com.talrovan.site.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、滑到底部加载更多的列表。列表不加头尾，点击位置即数据下标。
 */
public class PullToRefreshListView extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	public interface OnPullListener {
		void onRefresh();

		void onLoad();
	}

	/**
	 * Protected so that subclasses can cast it to their own list type.
	 */
	protected ListView listView;
	private OnPullListener onPullListener;
	private boolean pullLoadEnabled = true;
	private boolean hasMoreData = true;
	/**
	 * Stays true from the moment onLoad fires until onLoadComplete. While true, onScroll will not
	 * fire onLoad again.
	 */
	private boolean loading = false;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called from the constructor, so a subclass override runs before that subclass's own
		// constructor body.
		listView = createListView(context);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected ListView createListView(Context context) {
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/** 首次加载时显示刷新圈 */
	public void startFirst() {
		setRefreshing(true);
	}

	/**
	 * The listener is kept for onScroll's load-more check and is also bridged to
	 * SwipeRefreshLayout's refresh callback.
	 */
	public void setOnPullListener(final OnPullListener listener) {
		onPullListener = listener;
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
	}

	public void onRefreshComplete() {
		setRefreshing(false);
	}

	public void onLoadComplete() {
		// Must be called after every onLoad, failure included. Otherwise loading stays true and no
		// further page is ever requested.
		loading = false;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		listView.setOnItemLongClickListener(listener);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 最后一行可见时加载下一页
		if (onPullListener != null && pullLoadEnabled && hasMoreData && !loading && !isRefreshing()
				&& totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Example: 20 items, first visible 15 and 5 visible, so 15 + 5 >= 20 and a load
			// starts. An empty list never triggers one. A list short enough to fit on screen meets
			// the condition as soon as onScroll is reported.
			loading = true;
			onPullListener.onLoad();
		}
	}
}
