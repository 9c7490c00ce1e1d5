/*
 * Menu screen for equipment management. On start it requests a crane profile with getCraneProfile.
 * Resule fills four text views from the reply's top-level fields "tsqzj", "wltsj", "dl" and
 * "sgsjj". Rows one to four each open EquipmentList with a fixed category name in the "cranename"
 * extra. The fifth row opens AttendanceMachine.
 */
package com.talrovan.site.home.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.home.vip.AttendanceMachine;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.dranonix.Easy7.R;

import org.json.JSONObject;

public class ErectingEquipment extends BaseTitleActivity implements HttpResult, View.OnClickListener {

	/**
	 * Five clickable rows; the text views filled from the reply number four.
	 */
	private RelativeLayout rl_equipment1,rl_equipment2,rl_equipment3,rl_equipment4,rl_equipment5;
	private HttpRequest httpRequest;
	
	private TextView tv_1,tv_2,tv_3,tv_4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("设备管理");
		initView();
		initData();
		setListener();
	}

	@Override
	public int getMainLayout() {
		return R.layout.home_safe_erectingequipment;
	}
	
	private void initView() {
		rl_equipment1 = getViewById(R.id.rl_equipment1);
		rl_equipment2 = getViewById(R.id.rl_equipment2);
		rl_equipment3 = getViewById(R.id.rl_equipment3);
		rl_equipment4 = getViewById(R.id.rl_equipment4);
		rl_equipment5 = getViewById(R.id.rl_equipment5);
		
		tv_1 = getViewById(R.id.tv_1);
		tv_2 = getViewById(R.id.tv_2);
		tv_3 = getViewById(R.id.tv_3);
		tv_4 = getViewById(R.id.tv_4);
	}

	private void initData() {
		httpRequest = new HttpRequest(this, this);
		// Request type 0; the reply is read in Resule.
		httpRequest.getCraneProfile(0);
		
	}
	
	private void setListener() {
		rl_equipment1.setOnClickListener(this);
		rl_equipment2.setOnClickListener(this);
		rl_equipment3.setOnClickListener(this);
		rl_equipment4.setOnClickListener(this);
		rl_equipment5.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// These category strings must match what EquipmentList compares against. The first one is
		// the only value that switches that screen's adapter to its true mode.
		case R.id.rl_equipment1:
			Intent intent1 = new Intent(ErectingEquipment.this,EquipmentList.class);
			intent1.putExtra("cranename", "塔式起重机");
			startActivity(intent1);
			break;
		case R.id.rl_equipment2:
			Intent intent2 = new Intent(ErectingEquipment.this,EquipmentList.class);
			intent2.putExtra("cranename", "物料提升机");
			startActivity(intent2);
			break;
		case R.id.rl_equipment3:
			Intent intent3 = new Intent(ErectingEquipment.this,EquipmentList.class);
			intent3.putExtra("cranename", "吊篮");
			startActivity(intent3);
			break;
		case R.id.rl_equipment4:
			Intent intent4 = new Intent(ErectingEquipment.this,EquipmentList.class);
			intent4.putExtra("cranename", "施工升降机");
			startActivity(intent4);
			break;
		case R.id.rl_equipment5:
			// Opens AttendanceMachine with no extras, unlike the four category rows.
			Intent intent5 = new Intent(ErectingEquipment.this,AttendanceMachine.class);
			startActivity(intent5);
			break;
		default:
			break;
		}
	}

	@Override
	public void Resule(String result, int httptype) {
		// Reads fields at the top level of the reply, with no "d" unwrap. If parsing yields null,
		// the four views keep whatever the layout gave them.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
    	if(jsonparser!=null){
    		tv_1.setText(JsonUtil.getString(jsonparser, "tsqzj"));
    		tv_2.setText(JsonUtil.getString(jsonparser, "wltsj"));
    		tv_3.setText(JsonUtil.getString(jsonparser, "dl"));
    		tv_4.setText(JsonUtil.getString(jsonparser, "sgsjj"));
    	}
	}

	/**
	 * Nothing to finish: this screen has no refresh widget.
	 */
	@Override
	public void dataComplete(int httptype) {
		
	}

	@Override
	public void dataSuccess(int httptype) {
		
	}

	@Override
	public void dataError(int httptype) {
		
	}

}
