/*
 * Starts the app as a tab screen with login, configuration, help and about pages. A radio group
 * switches the tabs, and its button IDs map to tab tags. Before any content is set, the activity
 * reads the keep-screen flag from a JSON config file in private storage, stores it in Common and
 * applies it to this window. It then registers itself with the application list so exit can finish
 * it.
 */
package com.dranonix.Easy7;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import java.io.FileInputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Easy7forAndroidActivity extends TabActivity{
		
    /**
     * 该文件用来存储服务器设置信息
     */
    private static String fileName = "Server_Config.txt";
	private TabHost tabHost;
	private RadioButton radioLogin;
	private RadioGroup radioGroup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView. The config is read before
		// Common.setKeepScreen so that the stored flag, not the default, decides the window flag.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setKeepScreenParam();
		Common.setKeepScreen(this);
		Easy7_Application.getInstance().addActivity(this);
		setContentView(R.layout.main);
		initTabHost();
	}
	
	public void initTabHost() {
		
		radioLogin = (RadioButton) findViewById(R.id.Login);
	
		tabHost = getTabHost();  

        //由于每一个标签页要显示的布局都是不一样的，所以我们还需要构建新的视图Intent
        Intent intent = new Intent().setClass(this,
				Show_Login.class);
        // Each tag is the string the radio listener later passes to setCurrentTabByTag, so the tag
        // text and the listener cases must match exactly.
        TabHost.TabSpec spec = tabHost.newTabSpec("登录").setIndicator("登录").setContent(intent);
        tabHost.addTab(spec);
        
        intent = new Intent().setClass(this,
				Show_Config.class);
        spec = tabHost.newTabSpec("配置").setIndicator("配置").setContent(
				intent);
        tabHost.addTab(spec);
        
        intent = new Intent().setClass(this,
				Show_Help.class);
        spec = tabHost.newTabSpec("帮助").setIndicator("帮助").setContent(
				intent);
        tabHost.addTab(spec);
        
        intent = new Intent().setClass(this,
				Show_About.class);
        spec = tabHost.newTabSpec("关于").setIndicator("关于").setContent(
				intent);
        tabHost.addTab(spec);
        
        tabHost.setCurrentTab(0);
        radioGroup = (RadioGroup)findViewById(R.id.main_tab_group);
        setRadioGroupListener();
        // If the login button was not already checked, this fires the listener, which selects the
        // login tab again, in line with setCurrentTab(0).
        radioLogin.setChecked(true);
	}
	
	//设置 radioGroup的监听函数
	public void setRadioGroupListener(){
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// Any ID not listed here leaves the current tab unchanged.
				switch (checkedId) {
				case R.id.Login:
					tabHost.setCurrentTabByTag("登录");
					break;
	
				case R.id.Config:
					tabHost.setCurrentTabByTag("配置");
					break;
	
				case R.id.Help:
					tabHost.setCurrentTabByTag("帮助");
					break;
	
				case R.id.About:
					tabHost.setCurrentTabByTag("关于");
					break;
				}
			}
		});
	}
	
	/**
     * 当程序启动后加载配置文件(Server_Config.txt)中是否锁屏配置信息
     */
    public void setKeepScreenParam(){
        String strOutString = readFileData(fileName);
        // An empty string, which readFileData also returns when the file is missing or unreadable,
        // sets the default of keeping the screen on.
        if(!strOutString.equals("")) {
           
            JSONObject ServerObject;
            try {
                ServerObject = (JSONObject) new JSONTokener(strOutString)      
                    .nextValue();
                // A missing or non-boolean isLockScreen key throws JSONException, so the flag
                // keeps its earlier value.
                Boolean isLockScreenFlag = ServerObject.getBoolean("isLockScreen");
                Common.setIsLockScreenFlag(isLockScreenFlag);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            
          }else {
              Common.setIsLockScreenFlag(true);
          }
        
    }

	
	public String readFileData(String fileName){
		 String res="";
		  try{
		         FileInputStream fin = openFileInput(fileName);
		         // available() sizes the buffer, and a single read fills it before the bytes are
		         // decoded as UTF-8.
		         int length = fin.available();  
		         byte [] buffer = new byte[length];  
		         fin.read(buffer);  
		      //用EncodingUtils将字节转换为utf-8字符串
		         res = EncodingUtils.getString(buffer, "UTF-8"); 
		         fin.close();     
		  }
		  catch(Exception e){
		         e.printStackTrace();
		         res = "";
		  }
		  return res;
	}
}
