/*
 * Shows an expandable list of equipment records for one equipment category, whose name arrives as
 * the "cranename" intent extra. That name sets the title, picks the adapter's boolean mode, and is
 * sent to getCraneInfo both at start and on every pull-to-refresh. The reply's "d" field is parsed
 * into EquipmentListData records and handed to the adapter, and dataComplete ends the refresh
 * state. Group taps are handled by hand so that the click handler keeps at most one group open,
 * tracked in sign.
 */
package com.talrovan.site.home.safe;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.EquipmentAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.EquipmentListData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.PullToRefreshExpandableListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

public class EquipmentList extends BaseTitleActivity implements HttpResult {
	
	private PullToRefreshExpandableListView mListView;
	/**
	 * Resule reassigns this field to a newly parsed list instead of filling the one built in
	 * initData, so the new list reaches the adapter through setContentList.
	 */
	private List<EquipmentListData> equipmentListDatas;
	private EquipmentAdapter adapter;
	
	/**
	 * Position of the group the click handler last expanded, or -1 when none is open.
	 */
	private int sign = -1;
	private HttpRequest httpRequest;
	private String cranename = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching intent must carry this extra: a null here makes the equals call in
		// initData throw, and it must be read before initData because it drives both the adapter
		// mode and the request.
		cranename = getIntent().getStringExtra("cranename");
		setTitle(cranename);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		mListView = getViewById(R.id.mListView);
	}

	private void initData() {
		equipmentListDatas = new ArrayList<>();
		// Only the exact category string sent by the first row of ErectingEquipment turns on the
		// adapter's true mode; the other three categories get false.
		if(cranename.equals("塔式起重机")){
			adapter = new EquipmentAdapter(this, equipmentListDatas,true);
		}else{
			adapter = new EquipmentAdapter(this, equipmentListDatas,false);
		}
		mListView.setAdapter(adapter);
		httpRequest = new HttpRequest(this, this);
		// The reply arrives in Resule, and the end of the request arrives in dataComplete.
		httpRequest.getCraneInfo(cranename,0);
		
		mListView.startFirst();
	}

	private void setListener() {
		setExpandableListView(mListView.getListView());
		mListView.setOnPullListener(new PullToRefreshExpandableListView.OnPullListener() {
			
			@Override
			public void onRefresh() {
				httpRequest.getCraneInfo(cranename,0);
			}

			// Load-more does nothing here, and onRefreshComplete switches it off.
			@Override
			public void onLoad() {
				
			}
		});
		
		
	}

	@Override
	public int getMainLayout() {
		return R.layout.base_listview2;
	}
	
	private void setExpandableListView(final ExpandableListView exListView) {

		exListView.setGroupIndicator(null);
		exListView.setDivider(null);
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {    
	        @Override  
	        public boolean onGroupClick(ExpandableListView parent, View v,
	                int groupPosition, long id) {
	        	// Trace: with nothing open, a tap on group 2 expands it and sets sign to 2. A
	        	// second tap on 2 collapses it and resets sign to -1. A tap on 5 while 2 is open
	        	// collapses 2, expands 5 and sets sign to 5.
	        	if (sign == -1) { 
                    // 展开被选的group  
                    exListView.expandGroup(groupPosition);  
                    sign = groupPosition;
                } else if (sign == groupPosition) {  
                    exListView.collapseGroup(sign);  
                    sign = -1;  
                } else {  
                    exListView.collapseGroup(sign);  
                    // 展开被选的group  
                    exListView.expandGroup(groupPosition);  
                    sign = groupPosition;  
                }  
	            // Returning true consumes the tap, so the list's own toggle doesn't run on top of
	            // the manual one.
	            return true;
	        }  
	    });
		
		// 设置子列表事件监听  
	    exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
	  
	        @Override  
	        public boolean onChildClick(ExpandableListView parent, View v,
	                int groupPosition, int childPosition, long id) {  
	            // Child taps are consumed with no action.
	            return true;  
	        }  
	    });  
    }
	
	@Override
	public void Resule(String result, int httptype) {
		equipmentListDatas = JsonUtil.convertJsonToList(JsonUtil.getString(result, "d"), 
				new TypeToken<List<EquipmentListData>>(){}.getType());
    	adapter.setContentList(equipmentListDatas);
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
	 * Stops the refresh indicator and turns off load-more, leaving pull-down refresh as the only
	 * gesture.
	 */
	private void onRefreshComplete(){
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}
}
