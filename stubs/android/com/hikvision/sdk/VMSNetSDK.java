// Stand-in for the Hikvision video platform SDK (not served), a platform server that commands
// cameras: it checks logins against the accounts of the stand-in camera data (system property
// stubs.cameras, default stubs/cameras.json, section "hik"), finds cameras by code, keeps the
// live view it started, and answers through the business listener on the main thread. No video.
package com.hikvision.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.hikvision.sdk.net.bean.Camera;
import com.hikvision.sdk.net.bean.CameraInfo;
import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

public class VMSNetSDK {
	private static VMSNetSDK instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnVMSNetSDKBusiness business;
	private JSONObject platform;
	private boolean loggedIn;
	private Camera live;

	public static synchronized VMSNetSDK getInstance() {
		if (instance == null) {
			instance = new VMSNetSDK();
		}
		return instance;
	}

	public void setOnVMSNetSDKBusiness(OnVMSNetSDKBusiness business) {
		this.business = business;
	}

	public void setSSLSocketFactory(SSLSocketFactory factory) {
	}

	private JSONObject platform() throws Exception {
		if (platform == null) {
			String file = System.getProperty("stubs.cameras", "stubs/cameras.json");
			platform = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")).getJSONObject("hik");
		}
		return platform;
	}

	/** Reports loading(), then onSuccess(LoginData) or onFailure(). */
	public boolean login(String addr, String user, String password, String mac) {
		post(null, false, true);
		loggedIn = false;
		try {
			JSONArray accounts = platform().getJSONArray("accounts");
			for (int i = 0; i < accounts.length(); i++) {
				JSONObject a = accounts.getJSONObject(i);
				if (("https://" + a.getString("ip")).equals(addr) && a.getString("username").equals(user)
						&& a.getString("password").equals(password)) {
					loggedIn = true;
				}
			}
			post(loggedIn ? new LoginData(platform().getString("version")) : null, !loggedIn, false);
		} catch (Exception e) {
			post(null, true, false);
		}
		return loggedIn;
	}

	public boolean logout() {
		boolean was = loggedIn;
		loggedIn = false;
		return was;
	}

	/** Reports onSuccess(CameraInfo) for the camera of that code, else onFailure(). */
	public boolean getCameraInfoByCode(String code) {
		try {
			JSONArray cameras = platform().getJSONArray("cameras");
			for (int i = 0; loggedIn && i < cameras.length(); i++) {
				if (cameras.getJSONObject(i).getString("code").equals(code)) {
					post(new CameraInfo(cameras.getJSONObject(i)), false, false);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(null, true, false);
		return false;
	}

	public Camera initCameraInfo(SubResourceNodeBean node) {
		return node == null ? null : new Camera(node);
	}

	/** Starts the live view of an online camera while logged in. */
	public boolean startLive(Camera camera, SurfaceView view) {
		live = loggedIn && camera.isOnline() ? camera : null;
		return live != null;
	}

	public boolean stopLive() {
		boolean was = live != null;
		live = null;
		return was;
	}

	private void post(final Object data, final boolean failure, final boolean loading) {
		final OnVMSNetSDKBusiness target = business;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (target == null) {
					return;
				}
				if (loading) {
					target.loading();
				} else if (failure) {
					target.onFailure();
				} else {
					target.onSuccess(data);
				}
			}
		});
	}
}
