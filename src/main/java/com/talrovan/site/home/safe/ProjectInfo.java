/*
 * Menu screen with three rows that open the project base info, progress and map screens. It makes
 * no network calls and passes no data.
 */
package com.talrovan.site.home.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrovan.site.commom.BaseTitleActivity;
import com.dranonix.Easy7.R;

/**
 * @category 项目信息
 */
public class ProjectInfo extends BaseTitleActivity implements View.OnClickListener {

	private RelativeLayout rl_baseinfo,rl_progress,rl_map;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("项目信息");
		initView();
		setListener();
		
	}
	
	private void initView() {
		rl_baseinfo = getViewById(R.id.rl_baseinfo);
		rl_progress = getViewById(R.id.rl_progress);
		rl_map = getViewById(R.id.rl_map);
	}
	
	private void setListener() {
		rl_baseinfo.setOnClickListener(this);
		rl_progress.setOnClickListener(this);
		rl_map.setOnClickListener(this);
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.home_projectinfo;
	}
	
	@Override
	public void onClick(View v) {
		// Each row id maps to one screen started with no extras; any other id is ignored.
		switch (v.getId()) {
		case R.id.rl_baseinfo:
			Intent intent = new Intent(ProjectInfo.this,ProjectBaseInfo.class);
			startActivity(intent);
			break;
			
		case R.id.rl_progress:
			Intent intent1 = new Intent(ProjectInfo.this,ProjectProgress.class);
			startActivity(intent1);
			break;
		case R.id.rl_map:
			Intent intent2 = new Intent(ProjectInfo.this,ProjectMapInfo.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

}
