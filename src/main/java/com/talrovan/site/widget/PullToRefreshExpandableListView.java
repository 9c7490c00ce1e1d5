/*
 * Reuses PullToRefreshListView's refresh and load-more behavior but swaps in an ExpandableListView
 * through createListView. The parent constructor calls that hook, so listView already holds an
 * ExpandableListView when getListView casts it.
 */
package com.talrovan.site.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

/**
 * 下拉刷新的分组列表，与PullToRefreshListView同样的刷新接口
 */
public class PullToRefreshExpandableListView extends PullToRefreshListView {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createListView(Context context) {
		ExpandableListView view = new ExpandableListView(context);
		// A null group indicator removes the default expand arrow.
		view.setGroupIndicator(null);
		return view;
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		// Uses ExpandableListView's own ExpandableListAdapter overload of setAdapter.
		getListView().setAdapter(adapter);
	}

	public ExpandableListView getListView() {
		return (ExpandableListView) listView;
	}
}
