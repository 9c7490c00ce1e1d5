/*
 * Shows the status of one crane: four header fields and a list of EquipmentVideoData records. On
 * start, all of them come from the launching intent's extras, with the list taken from the
 * serializable "data" extra. A swipe refresh calls getCraneStatus with the crane number. The
 * reply's "d" object then refills the header and rebuilds the list from its "hxzs" array. Each of
 * the two status fields turns green with the connected icon when its text equals one specific
 * status string, and red with the not-connected icon otherwise. initData and Resule repeat this
 * rule.
 */
package com.talrovan.site.home.safe;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talrovan.site.adapter.EquipmentVideoAdapter;
import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.entity.EquipmentVideoData;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.widget.PullToRefreshListView;
import com.dranonix.Easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EquipmentListVideo extends BaseTitleActivity implements HttpResult {
	
	private TextView tv_projectname,tv_craneno,tv_sfaz,tv_sflj;
	private ImageView iv_sfaz,iv_sflj;
	private PullToRefreshListView mListView;
	private EquipmentVideoAdapter adapter;
	private List<EquipmentVideoData> equipmentVideoDatas;
	private HttpRequest httpRequest;
	/**
	 * Filled from the "craneno" extra and used as the key for every refresh request.
	 */
	private String craneno = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("塔吊监控");
		initView();
		initData();
		setListener();
	}

	private void initView() {
		tv_projectname = getViewById(R.id.tv_projectname);
		tv_craneno = getViewById(R.id.tv_craneno);
		tv_sfaz = getViewById(R.id.tv_sfaz);
		tv_sflj = getViewById(R.id.tv_sflj);
		iv_sfaz = getViewById(R.id.iv_sfaz);
		iv_sflj = getViewById(R.id.iv_sflj);
		mListView = getViewById(R.id.mListView);
	}

	@SuppressLint("NewApi")
	private void initData() {
		equipmentVideoDatas = new ArrayList<>();
		httpRequest = new HttpRequest(this, this);
		
		// The intent must carry extras: getExtras returns null without them, and the getString
		// calls below would then throw.
		Bundle bundle = getIntent().getExtras();
		// A missing key yields the "" default rather than null.
		craneno = bundle.getString("craneno","");
		tv_projectname.setText(bundle.getString("projectname",""));
		tv_craneno.setText(bundle.getString("craneno",""));
		tv_sfaz.setText(bundle.getString("sfaz",""));
		tv_sflj.setText(bundle.getString("sflj",""));
		
		// The match is exact, so any other value, including the "" default, takes the red branch.
		if("已安装".equals(tv_sfaz.getText().toString())){
			tv_sfaz.setTextColor(Color.rgb(76, 175, 80));
			iv_sfaz.setImageResource(R.drawable.image_connected);
		}else{
			tv_sfaz.setTextColor(Color.rgb(245, 66, 52));
			iv_sfaz.setImageResource(R.drawable.image_not_connected);
		}
		if("已连接".equals(tv_sflj.getText().toString())){
			tv_sflj.setTextColor(Color.rgb(76, 175, 80));
			iv_sflj.setImageResource(R.drawable.image_connected);
		}else{
			tv_sflj.setTextColor(Color.rgb(245, 66, 52));
			iv_sflj.setImageResource(R.drawable.image_not_connected);
		}
		
	    // This unchecked cast replaces the empty list created above, so a missing "data" extra
	    // leaves null here and hands null to the adapter.
	    equipmentVideoDatas = (List<EquipmentVideoData>) bundle.getSerializable("data");
	    
	    adapter = new EquipmentVideoAdapter(this, equipmentVideoDatas);
		mListView.setAdapter(adapter);
		
	}
	
	private void setListener() {
		// The list widget takes a SwipeRefreshLayout listener, so this is the only refresh
		// gesture. Each refresh re-queries the same crane number.
		mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				httpRequest.getCraneStatus(craneno,0);
			}
		});
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.home_safe_equipment_video;
	}

	@Override
	public void Resule(String result, int httptype) {
		// Both lookups are null-checked: if the body doesn't parse, or has no "d" object, the
		// screen keeps its current values.
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		JSONObject jsonparser2 = null;
		if(jsonparser!=null){
			jsonparser2= JsonUtil.getJSONObject(jsonparser, "d");
		}
		
    	if(jsonparser2!=null){
    		
    		tv_projectname.setText(JsonUtil.getString(jsonparser2, "projectname"));
    		tv_craneno.setText(JsonUtil.getString(jsonparser2, "craneno"));
    		tv_sfaz.setText(JsonUtil.getString(jsonparser2, "sfaz"));
    		tv_sflj.setText(JsonUtil.getString(jsonparser2, "sflj"));
    		
    		// Same colour rule as in initData; change both places together if the status strings
    		// change.
    		if("已安装".equals(tv_sfaz.getText().toString())){
    			tv_sfaz.setTextColor(Color.rgb(76, 175, 80));
    			iv_sfaz.setImageResource(R.drawable.image_connected);
    		}else{
    			tv_sfaz.setTextColor(Color.rgb(245, 66, 52));
    			iv_sfaz.setImageResource(R.drawable.image_not_connected);
    		}
    		if("已连接".equals(tv_sflj.getText().toString())){
    			tv_sflj.setTextColor(Color.rgb(76, 175, 80));
    			iv_sflj.setImageResource(R.drawable.image_connected);
    		}else{
    			tv_sflj.setTextColor(Color.rgb(245, 66, 52));
    			iv_sflj.setImageResource(R.drawable.image_not_connected);
    		}
    		
    		// On refresh, the list comes from the "hxzs" array inside "d", not from the intent's
    		// "data" extra.
    		equipmentVideoDatas = JsonUtil.convertJsonToList(JsonUtil.getString(jsonparser2, "hxzs"), 
    				new TypeToken<List<EquipmentVideoData>>(){}.getType());
    		
    		adapter.setContentList(equipmentVideoDatas);
    	}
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
	 * Ends the refresh state and disables load-more.
	 */
	private void onRefreshComplete(){
		mListView.onRefreshComplete();
		mListView.setRefreshing(false);
		mListView.setHasMoreData(false);
		mListView.setPullLoadEnabled(false);
	}
}
