/*
 * Loads one message by the "id" passed in the launching intent and shows its title, sender, time
 * and body. Field names in the response's "d" object are chosen by Params.SafeorQuilty. Once a
 * response has been handled, the screen reports back on close so the list can mark the message
 * read.
 */
package com.talrovan.site.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.Params;
import com.dranonix.Easy7.R;

import org.json.JSONObject;

public class ReceiveInfoDetail extends BaseTitleActivity implements HttpResult{

	@Override
	public int getMainLayout() {
		return R.layout.home_receiveinfo_detail;
	}
	
	private TextView tv_title,tv_sendusername,tv_createdatetime,tv_details;
	private HttpRequest httpRequest;
	private String id = "";
	/**
	 * Set by Resule; onBtnCancel returns a result only when it is true.
	 */
	private boolean isRead = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("消息");
		
		initView();
		initData();
	}

	private void initView() {
		tv_title = getViewById(R.id.tv_title);
		tv_sendusername = getViewById(R.id.tv_sendusername);
		tv_createdatetime = getViewById(R.id.tv_createdatetime);
		tv_details = getViewById(R.id.tv_details);
	}

	private void initData() {
		id = getIntent().getStringExtra("id");
		httpRequest = new HttpRequest(this, this);
		getMessage();
	}

	@Override
	public void Resule(String result, int httptype) {
		isRead = true;
		JSONObject json = null;
		JSONObject jsonparser = JsonUtil.getJSONObject(result);
		if(jsonparser != null){
			json = JsonUtil.getJSONObject(jsonparser, "d");
		}
		if(json != null){
			tv_title.setText(JsonUtil.getString(json, "title"));
            // With SafeorQuilty "0" the server fields are sendusername, createdatetime and
            // details; with "1" they are senduser, sendtime and content. Any other value leaves
            // these three views empty and shows only the title.
            if(Params.SafeorQuilty.equals("0")){
                tv_sendusername.setText(JsonUtil.getString(json, "sendusername"));
			    tv_createdatetime.setText(JsonUtil.getString(json, "createdatetime"));
				tv_details.setText(JsonUtil.getString(json, "details"));
			}else if(Params.SafeorQuilty.equals("1")){
                tv_sendusername.setText(JsonUtil.getString(json, "senduser"));
                tv_createdatetime.setText(JsonUtil.getString(json, "sendtime"));
                tv_details.setText(JsonUtil.getString(json, "content"));
			}
		}
		
	}

	@Override
	public void dataSuccess(int httptype) {
		
	}

	@Override
	public void dataError(int httptype) {
		
	}

	@Override
	public void dataComplete(int httptype) {
		
	}
	
	@Override
	public void onBtnCancel() {
		if(isRead){
			Intent intent = new Intent();
			intent.putExtra("update", "ok");
			// Result code 0 with non-null data is what ReceiveInfo.onActivityResult checks before
			// marking the tapped row read.
			setResult(0, intent);
		}
		super.onBtnCancel();
	}

	private void getMessage(){
		// Resule ignores httptype, so the type passed here does not change how the response is
		// handled.
		httpRequest.getMessage(id, 0);
	}
}
