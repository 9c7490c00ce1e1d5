/*
 * Shows the detail of a pushed message: the activity reads the push's JSON extra, takes its "tid"
 * field as the message id and asks the server for that message. The reply comes back through the
 * HttpResult callback Resule, which reads the "d" object and fills the four text views. Which JSON
 * keys hold the sender, time and body depends on the global Params.SafeorQuilty mode, "0" or "1".
 * The views must be bound in initView before initData starts the request, because the response
 * writes straight into them.
 */
package com.talrovan.site.home.jpush;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talrovan.site.commom.BaseTitleActivity;
import com.talrovan.site.http.HttpRequest;
import com.talrovan.site.http.HttpResult;
import com.talrovan.site.utils.JsonUtil;
import com.talrovan.site.utils.Params;
import com.dranonix.Easy7.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushInfoDetail extends BaseTitleActivity implements HttpResult{
	private HttpRequest httpRequest;
	private TextView tv_title,tv_sendusername,tv_createdatetime,tv_details;
	/**
	 * Message id taken from the push extra; it stays "" when the activity was opened without
	 * extras, and then no request is made.
	 */
	private String id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setTitle("消息");
			 
		initView();
		initData();
	}

	@Override
	public int getMainLayout() {
		return R.layout.home_receiveinfo_detail;
	}
	
	private void initView() {
		tv_title = getViewById(R.id.tv_title);
		tv_sendusername = getViewById(R.id.tv_sendusername);
		tv_createdatetime = getViewById(R.id.tv_createdatetime);
		tv_details = getViewById(R.id.tv_details);
	}
  
	/**
	 * The two-argument getString supplies "" when the push carried no JSON extra, so
	 * JsonUtil.getString always gets a string.
	 */
	@SuppressLint("NewApi")
	private void initData(){
		httpRequest = new HttpRequest(this,this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String alert = bundle.getString(JPushInterface.EXTRA_EXTRA, "");
			id = JsonUtil.getString(alert, "tid");
			Log.e("id", id);
			loadData();
		}
	}
	
	private void loadData(){
		// The request tag 0 is not checked in Resule, because this screen makes only one kind of
		// request.
		httpRequest.getMessage(id,0);
	}

	
	@Override
	public void Resule(String result, int httptype) {
		// The object stays null only when the response text is not valid JSON, and then no view is
		// touched.
		JSONObject jsonparser = null;
		try {
			jsonparser = new JSONObject(result);
			jsonparser = jsonparser.getJSONObject("d");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jsonparser != null){
			tv_title.setText(JsonUtil.getString(jsonparser, "title"));//主题
			// The two modes name the same fields differently, for example "sendusername" against
			// "senduser". With any other mode value only the title is filled.
			if(Params.SafeorQuilty.equals("0")){
				tv_sendusername.setText(JsonUtil.getString(jsonparser, "sendusername"));//发送人
				tv_createdatetime.setText(JsonUtil.getString(jsonparser, "createdatetime"));//发送时间
				tv_details.setText(JsonUtil.getString(jsonparser, "details"));//内容
			}else if(Params.SafeorQuilty.equals("1")){
				tv_sendusername.setText(JsonUtil.getString(jsonparser, "senduser"));//发送人
				tv_createdatetime.setText(JsonUtil.getString(jsonparser, "sendtime"));//发送时间
				tv_details.setText(JsonUtil.getString(jsonparser, "content"));//内容
			}
			
		}
		
	}

	/**
	 * The data lifecycle callbacks are required by HttpResult but need no work here, since all
	 * display happens in Resule.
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
