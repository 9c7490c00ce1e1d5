/*
 * Logs into a video management platform using an address, user name and password saved earlier in
 * app settings, then looks up one camera and opens a live view of it. login() installs an SDK
 * callback whose events become ViewHandler messages. On success the handler calls
 * onLoginSuccess(), which installs a second callback and requests camera info by the client id in
 * the launching intent's "data" extra. The first CameraInfo reply becomes a Camera that gotoLive()
 * hands to LiveActivity. The login reply's version JSON is parsed into Constant.VERSION.
 */
package com.talrovan.site.hlssdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.consts.Constant;
import com.hikvision.sdk.net.asynchttp.SecureSocketFactory;
import com.hikvision.sdk.net.bean.Camera;
import com.hikvision.sdk.net.bean.CameraInfo;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.VersionData;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.JSONUtil;
import com.hikvision.sdk.utils.StringUtil;
import com.talrovan.site.entity.HomeVideoListData;
import com.talrovan.site.hlssdk.live.LiveActivity;
import com.talrovan.site.utils.MyShared;
import com.talrovan.site.utils.StringUtils;
import com.dranonix.Easy7.R;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONObject;

public class HomeVideoMidLogin extends Activity implements View.OnClickListener {
	private static final String TAG = "HomeVideoMidLogin";
	private SharedPreferences sharedPreferences;

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper (the main
	 * one) and SDK callbacks reach the UI through it.
	 */
	private Handler mHandler = new ViewHandler();
	private boolean start=false;// 防止回调了2次即调用了2次startActivity方法

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_homevideomid);
		sharedPreferences = getSharedPreferences("app", MODE_PRIVATE);
		initView();
	}

	private void initView() {
		login();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		}
	}

	private void login() {
		LoginData loginData=new LoginData();
		// Each setting defaults to "", so a missing value is still passed to the SDK as an empty
		// string.
		String url =MyShared.GetString(this, "HaiKIP", "");
		String userName =MyShared.GetString(this, "HaiKUsername", "");
		String password = MyShared.GetString(this, "HaiKPass", "");
		String macAddress = getMacAddress(); // 获取mac地址
		// opensdk网络模块的回调
		VMSNetSDK.getInstance().setOnVMSNetSDKBusiness(
				new OnVMSNetSDKBusiness() {

					// Only a LoginData reply is handled; the global login data and address are
					// stored before the success message is queued, so they are in place when the
					// handler runs.
					@Override
					public void onSuccess(Object data) {
						if (data instanceof LoginData) {
							// 更新全局登录数据
							TempDatas.getIns().setLoginData((LoginData) data);
							TempDatas.getIns().setLoginAddr(url);
							// 发送登录成功
							mHandler.sendEmptyMessage(ViewHandler.MSG_LOGIN_SUCCESS);
							// 获取平台版本
							String appVersion = ((LoginData) data).getVersion();
							// Parses the version JSON carried in the login reply and stores the
							// result in Constant.VERSION.
							analystVersionInfo(appVersion);
						}
					}

					@Override
					public void onFailure() {
						mHandler.sendEmptyMessage(ViewHandler.MSG_LOGIN_FAILED);
					}

					@Override
					public void loading() {
						mHandler.sendEmptyMessage(ViewHandler.MSG_LOGIN_LOADING);
					}
				});
		String addr;
		addr = "https://" + url;
		VMSNetSDK.getInstance().login(addr, userName, password, macAddress);
	}
	// 使用https
	private void openHttps() {
		String STORE_PASS = "ivms8700";
		String STORE_ALIAS = "ivms8700";
		// Loads the bundled keystore with its store password and builds the SDK socket factory for
		// the alias; on any exception the trace is printed and the SDK's factory is not replaced.
		try {
			java.security.KeyStore keyStore = java.security.KeyStore
					.getInstance(java.security.KeyStore.getDefaultType());
			InputStream is = getResources().openRawResource(R.raw.ivms8700);// 证书文件res/raw/ivms8700
			keyStore.load(is, STORE_PASS.toCharArray());
			SSLSocketFactory sf = new SecureSocketFactory(keyStore, STORE_ALIAS);
			sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			VMSNetSDK.getInstance().setSSLSocketFactory(sf);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//暂时没有用到
	private void logout() {

		// Acts only when both login data and address are set; a successful logout clears both, so
		// a second call shows the not-logged-in toast.
		LoginData loginData = TempDatas.getIns().getLoginData();
		String url = TempDatas.getIns().getLoginAddr();
		if (loginData != null && !TextUtils.isEmpty(url)) {
			boolean result = VMSNetSDK.getInstance().logout();
			if (result) {
				TempDatas.getIns().setLoginData(null);
				TempDatas.getIns().setLoginAddr(null);
				mHandler.sendEmptyMessage(ViewHandler.MSG_LOGOUT_SUCCESS);
			} else {
				mHandler.sendEmptyMessage(ViewHandler.MSG_LOGOUT_FAILED);
			}
		} else {
			Toast.makeText(this, R.string.have_not_login, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 显示登录中。。。的弹窗
	 */
	private void showLoginProgress() {
		UIUtil.showProgressDialog(HomeVideoMidLogin.this,
				R.string.login_process_tip);
	}

	/**
	 * 显示退出登录中。。。的弹窗
	 */
	private void showLogoutProgress() {
		UIUtil.showProgressDialog(HomeVideoMidLogin.this,
				R.string.logout_process_tip);
	}

	/**
	 * 取消弹窗
	 */
	private void cancelProgress() {
		UIUtil.cancelProgressDialog();
	}

	/**
	 * 登录失败后的操作
	 */
	private void onLoginFailed() {
		UIUtil.showToast(this, R.string.login_failed);
		
	}

	/**
	 * 登录成功后的操作
	 */
	private void onLoginSuccess() {
	    // getExtras() must be non-null and "data" must hold a HomeVideoListData, so the activity
	    // has to be started with that extra.
	    HomeVideoListData homeVideoListData =(HomeVideoListData)getIntent().getExtras().getSerializable("data");
		final VMSNetSDK mVMSNetSDK=VMSNetSDK.getInstance();
		// Replaces the login callback from login(), so later SDK events are handled here instead.
		mVMSNetSDK.setOnVMSNetSDKBusiness(new OnVMSNetSDKBusiness() {
			
			@Override
			public void onSuccess(Object data) {
				// The start flag lets only the first CameraInfo reply open LiveActivity.
				if(data instanceof CameraInfo && !start){
				 CameraInfo mCameraInfo =(CameraInfo) data;
				 Log.e("id", mCameraInfo.getID());
				 Log.e("DeviceID", mCameraInfo.getDeviceID());
				 Log.e("GbSysCode", mCameraInfo.getGbSysCode());
				 Log.e("Guid", mCameraInfo.getGuid());
				 Log.e("Name", mCameraInfo.getName());
				 Log.e("RecordPos", mCameraInfo.getRecordPos());
				 Log.e("SysCode", mCameraInfo.getSysCode());
				 Log.e("UserCapability", mCameraInfo.getUserCapability());
				 Log.e("CascadeFlag", mCameraInfo.getCascadeFlag()+"");
				 Log.e("ChannelNo", mCameraInfo.getChannelNo()+"");
				 Log.e("DeviceNetID", mCameraInfo.getDeviceNetID()+"");
				 Log.e("IsOnline", mCameraInfo.getIsOnline()+"");
				 Log.e("Type", mCameraInfo.getType()+"");
				mHandler.sendEmptyMessage(ViewHandler.MSG_LOGIN_CANCEL);
				// Builds a resource node from the camera info so the SDK can produce the Camera
				// object that LiveActivity receives.
				SubResourceNodeBean node = new SubResourceNodeBean();
				node.setSysCode(mCameraInfo.getSysCode());
				node.setName(mCameraInfo.getName());
				node.setId(StringUtils.stringToInt(mCameraInfo.getID(), 0));
				node.setNodeType(3);
				node.setIsOnline(mCameraInfo.getIsOnline());
				Camera camera = VMSNetSDK.getInstance().initCameraInfo(node);
				gotoLive(camera);
				// Setting start and clearing the callback after launching stops any later SDK
				// event from reaching this listener.
				start=true;
				mVMSNetSDK.setOnVMSNetSDKBusiness(null);
			}
		}

			// Lookup failures and loading events send no message, so the dialog is not changed by
			// them.
			@Override
			public void onFailure() {
				
				
			}
			
			@Override
			public void loading() {
				
			}
		});
		// The returned boolean is only logged; the camera data itself arrives later through
		// onSuccess above.
		boolean cameraInfo=mVMSNetSDK.getCameraInfoByCode(homeVideoListData.getClientid());
		Log.e("cameraInfo", cameraInfo+"");
	}
	private void gotoLive(Camera camera) {
		// A null camera is logged and nothing is opened.
		if (camera == null) {
			Log.e(Constants.LOG_TAG, "gotoLive():: fail");
			return;
		}

		Intent it = new Intent(this, LiveActivity.class);
		it.putExtra("Camera", camera);
		startActivity(it);
	}

	/**
	 * 退出登录失败后的操作
	 */
	private void onLogoutFailed() {
		UIUtil.showToast(this, R.string.logout_failed);
	}

	/**
	 * 退出登录成功后的操作
	 */
	private void onLogoutSuccess() {
		UIUtil.showToast(this, R.string.logout_success);
	}

	/**
	 * 获取手机的mac地址
	 * 
	 * @return mac地址，获取不到时为空字符串
	 */
	protected String getMacAddress() {
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		String m_szWLANMAC = wm.getConnectionInfo().getMacAddress(); // getMac地址
		// A null MAC becomes "", so login always receives a string.
		if (m_szWLANMAC == null)
			m_szWLANMAC = "";

		return m_szWLANMAC;
	}

	/**
	 * Class name : ViewHandler <BR>
	 * Class description : 操作相关的事件处理集合 <BR>
	 */
	@SuppressLint("HandlerLeak")
	private final class ViewHandler extends Handler {
		/**
		 * 显示登录中。。。
		 */
		protected static final int MSG_LOGIN_LOADING = 0;
		/**
		 * 关闭显示 登录中。。。
		 */
		protected static final int MSG_LOGIN_CANCEL = 1;
		/**
		 * 登录成功
		 */
		protected static final int MSG_LOGIN_SUCCESS = 2;
		/**
		 * 登录失败
		 */
		protected static final int MSG_LOGIN_FAILED = 3;

		/**
		 * 显示退出登录中。。。
		 */
		protected static final int MSG_LOGOUT_LOADING = 10;
		/**
		 * 关闭显示 退出登录中。。。。
		 */
		protected static final int MSG_LOGOUT_CANCEL = 11;
		/**
		 * 退出登录成功
		 */
		protected static final int MSG_LOGOUT_SUCCESS = 12;
		/**
		 * 退出登录失败
		 */
		protected static final int MSG_LOGOUT_FAILED = 13;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both login success and failure finish this activity. On success, finish() comes
			// right after onLoginSuccess() has only started the asynchronous camera lookup, so
			// LiveActivity is launched later from that callback.
			switch (msg.what) {
			case MSG_LOGIN_LOADING: // 显示登录中。。。
				showLoginProgress();
				break;
			case MSG_LOGIN_CANCEL: // 关闭显示 登录中。。。
				cancelProgress();
				break;
			case MSG_LOGIN_SUCCESS: // 登录成功
				cancelProgress();
				onLoginSuccess();
				// 登录成功之后finish该界面
				finish();
				break;
			case MSG_LOGIN_FAILED: // 登录失败
				cancelProgress();
				onLoginFailed();
				 finish();
				break;
			case MSG_LOGOUT_LOADING: // 显示退出登录中。。。
				showLogoutProgress();
				break;
			case MSG_LOGOUT_CANCEL: // 关闭显示 退出登录中。。。。
				cancelProgress();
				break;
			case MSG_LOGOUT_SUCCESS: // 退出登录成功
				cancelProgress();
				onLogoutSuccess();
				break;
			case MSG_LOGOUT_FAILED: // 退出登录失败
				cancelProgress();
				onLogoutFailed();
				break;
			}
		}
	}

	/**
	 * 平台版本号<br>
	 * 
	 * @param s
	 *            登录数据中的版本信息(JSON)
	 */
	public void analystVersionInfo(String s) {
		// The platform version is reset first, so an empty or unparseable reply leaves the reset
		// value in place.
		Constant.initPlatformVersion();
		String platformVersion = s;
		if (StringUtil.isStrEmpty(platformVersion)) {
			return;
		}
		List<VersionData> versionList = new ArrayList<VersionData>();
		try {
			// The reply is a JSON object whose "version" field holds an array string that Gson
			// turns into VersionData entries. Parse errors are swallowed and leave the empty list,
			// while Gson can return null for empty input, which the check below handles.
			JSONObject object = new JSONObject(platformVersion);
			String temp = JSONUtil.getValue(object, "version", "");
			Type type = new TypeToken<LinkedList<VersionData>>() {
			}.getType();
			Gson gson = new Gson();
			versionList = gson.fromJson(temp, type);
		} catch (Exception e) {
		}
		if (versionList == null) {
			return;
		}
		int size = versionList.size();
		// Uses the first entry with subsystem code 0 and a version at least five characters long;
		// later entries are ignored after the break.
		for (int i = 0; i < size; ++i) {
			VersionData temp = versionList.get(i);
			platformVersion = temp.getSubSystemVersion();
			if (temp.getSubSystemCode() != 0
					|| !StringUtil.isStrNotEmpty(platformVersion)) {
				continue;
			}
			if (platformVersion.length() < 5) {
				continue;
			}
			analyzeVersion(platformVersion);
			break;
		}
	}

	/**
	 * 分析版本号<br>
	 * 
	 * @param s
	 *            子系统版本号
	 */
	public void analyzeVersion(String s) {
		String platformVersion = s;

		// V9.2.0.20131213_2
		if (platformVersion == null || platformVersion.length() <= 0
				|| platformVersion.length() < 5) {
			return;
		}

		// 从第5个字符起查找“.”
		int position = platformVersion.indexOf(".", 4);

		// If no dot is found, indexOf returns -1 and VERSION keeps the value set by
		// initPlatformVersion().
		if (position > 0 && position < platformVersion.length()) {
			Constant.VERSION = platformVersion.substring(1, position);
		}
	}
}
