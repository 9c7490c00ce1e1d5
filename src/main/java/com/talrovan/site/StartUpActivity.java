/*
 * Shows a full-screen splash layout, then after two seconds routes the user. When the stored
 * "islogin" flag is true, it restores the user type into Params, tags JPush with the stored
 * username and opens MainActivity. Otherwise it sets a JPush tag set holding only an empty string
 * and opens Login. Both branches finish the splash, and onDestroy drops the pending route.
 */
package com.talrovan.site;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.talrovan.site.login.Login;
import com.talrovan.site.main.MainActivity;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.Params;
import com.dranonix.Easy7.R;

import java.util.HashSet;
import java.util.Set;

/**
 *</br>
 * project name:easyconstruction </br>
 * package name:com.talrovan.site </br>
 * class name:StartUpActivity.java </br>
 * desc：启动页面</br>
 */
public class StartUpActivity extends Activity {
	
	//设置定时器的时间
	private static final long DELAYMILLIS = 2000;
	//定义handler
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 引用布局文件
		setContentView(R.layout.startup);
		// The Handler is built on the UI thread without a Looper argument, so the delayed runnable
		// runs on the main thread, where starting activities is allowed.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Boolean islogin=MyShared.GetBooleanDefault(StartUpActivity.this, "islogin", false);
				//如果已经登录则直接进入主界面
				if (islogin) {
					//根据用户类型设置用户身份
					Params.UserType = MyShared.GetString(StartUpActivity.this, "usertype", "");
					//设置jpush的tag
					String tag=MyShared.GetString(StartUpActivity.this, "username", "");
					//设置标签
					Set<String> tags = new HashSet<String>();
					tags.add(tag);
					JPushInterface.setTags(StartUpActivity.this, tags, null);
					//启动主界面
					Intent intent=new Intent(StartUpActivity.this,MainActivity.class);
					// The finish() after startActivity removes the splash from the back stack, so
					// Back from the next screen does not return here.
					startActivity(intent);
					//finish
					finish();
				}else{
					Set<String> tags = new HashSet<String>();
					tags.add("");
					//清空jpush的tag
					JPushInterface.setTags(StartUpActivity.this, tags, null);
					//启动登陆界面
					Intent intent=new Intent(StartUpActivity.this,Login.class);
					startActivity(intent);
					// This is called right after startActivity, so the roll_btm_to_top animation
					// replaces the default transition, on the login route only.
					overridePendingTransition(R.anim.roll_btm_to_top,
							R.anim.roll_btm_to_top);
					//finish
					finish();
				}
			}
		}, DELAYMILLIS);
	}

	/**
	 * Passing null removes every pending callback and message on this handler, so the delayed
	 * runnable cannot start a screen after this activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		// Leaving the splash early cancels its routing.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
