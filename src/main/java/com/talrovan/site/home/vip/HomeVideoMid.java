/*
 * A pass-through screen that opens a player. It reads the device entry from the "data" extra,
 * copies its fields into a bundle under the keys passed to VideoPlayActivity, starts that activity
 * and finishes itself, so going back skips this screen.
 */
package com.talrovan.site.home.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talrovan.site.entity.HomeVideoListData;
import com.talrovan.site.tdwtsdk.VideoPlayActivity;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

public class HomeVideoMid extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_homevideomid);
		
		Intent intent = new Intent();
		Bundle myBundle = new Bundle();
	
		// Requires the "data" extra set by HomeVideoList; getExtras() returns null without extras,
		// and the call then throws.
		HomeVideoListData homeVideoListData=(HomeVideoListData) this.getIntent().getExtras().getSerializable("data");//获取值 
		Log.e("homeVideoListData",homeVideoListData.toString());
		String devid=homeVideoListData.getDevid();
		String ip=homeVideoListData.getIp();
		// 8000 is passed as the default argument to the port conversion.
		int port=StringUtils.stringToInt(homeVideoListData.getPort(), 8000);
		String username=homeVideoListData.getUsername();
		String password=homeVideoListData.getPassword();
		
	    String supid=homeVideoListData.getSupid();
	    String clientid =homeVideoListData.getClientid();
	    String ch=StringUtils.getString(homeVideoListData.getCh());
	    
	    myBundle.putString("ChannelID", ch); 
		myBundle.putString("Dev_ID",devid);  
		myBundle.putString("UserName", username); 
		myBundle.putString("Password",password); 
		myBundle.putString("Client_sup_id",clientid);  
		myBundle.putString("Dev_sup_id",supid); 
		
		myBundle.putString("Client_sup_ip",ip);
		// Fixed captions, not taken from the device entry.
		myBundle.putString("DeviceCaption", "主机1");
		myBundle.putString("ChannelCaption", "通道1");
		myBundle.putInt("Client_sup_port",port); 
		// The channel number is one above ch, so "0" gives 1 and "2" gives 3; ChannelID keeps ch
		// as it was.
		myBundle.putInt("ChannelNo", StringUtils.stringToInt(ch, 0)+1);
		myBundle.putInt("StreamType",1);
		intent.setClass(HomeVideoMid.this, VideoPlayActivity.class);
		intent.putExtras(myBundle); 
		startActivity(intent);
		this.finish();
	}
}
