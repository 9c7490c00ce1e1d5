/*
 * Builds the four-tile quality menu. init first resolves the hosting activity and the grid, then
 * fills the grid through GridViewAdapter, then maps each tapped position to a screen. Titles and
 * icons are paired by index, so both arrays must keep the same length and order as the position
 * checks in the click handler.
 */
package com.talrovan.site.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talrovan.site.adapter.GridViewAdapter;
import com.talrovan.site.commom.BaseFragment;
import com.talrovan.site.home.quality.AcceptanceNoticeListQ;
import com.talrovan.site.home.quality.ChangeNoticeListQ;
import com.talrovan.site.home.safe.ProjectInfo;
import com.talrovan.site.widget.NoScrollGridView;
import com.dranonix.Easy7.R;
import com.zxing.android.CaptureActivity;

public class HomeQualityFragment extends BaseFragment{
	private NoScrollGridView mgridview;
	private GridViewAdapter adapter;
	private final String[] title = { "项目信息", "验收通知书","整改通知书", "会议签到" };
	private final int[] image = { R.drawable.home_project, R.drawable.home_yanzheng_info, R.drawable.home_check_info, R.drawable.home_meeting_signed };
	private Activity mainActivity;
	@Override
	public void init() {
		initView();
		initData();
		setListener();
	}

	private void initData() {
		adapter = new GridViewAdapter(mainActivity, title, image,1,"N");
		mgridview.setAdapter(adapter);
	}

	private void initView() {
		// Must run before initData, which hands this activity to the adapter.
		mainActivity = getActivity();
		mgridview = getViewById(R.id.mgridview);
	}

	private void setListener() {
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No login check is made here; the meeting sign-in tile at position 3 opens
				// CaptureActivity.
				if(position == 0){
					Intent intent = new Intent(mainActivity, ProjectInfo.class);
					startActivity(intent);
				}else if(position == 1){
					Intent intent = new Intent(mainActivity, AcceptanceNoticeListQ.class);
					startActivity(intent);
				}else if(position == 2){
					Intent intent = new Intent(mainActivity, ChangeNoticeListQ.class);
					startActivity(intent);
				}else if(position == 3){
					Intent intent = new Intent(mainActivity, CaptureActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public int getMainLayout() {
		return R.layout.base_gridview;

	}
}
