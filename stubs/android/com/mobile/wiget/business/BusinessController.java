// Stand-in for the Tiandy video platform SDK (not served), which commands a site's cameras: it
// checks logons against the devices in the stand-in camera data (system property stubs.cameras,
// default stubs/cameras.json, section "tiandy"), keeps the state of logons, plays, records and
// talks, answers with the SDK's result codes and sends its notifications on the main thread.
// It draws no video; a snapshot is a plain picture.
package com.mobile.wiget.business;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BusinessController {
	/** Notifications: 3 logon ok, 4 logon failed, 14 play failed, 17 talk opened, 40 first frame. */
	public interface MainNotifyListener {
		void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata);
	}

	private static BusinessController instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MainNotifyListener listener;
	private int nextFd = 1;
	/** logon fd → its device, once the logon succeeded */
	private final Map<Integer, JSONObject> logons = new HashMap<Integer, JSONObject>();
	/** play fd → channel */
	private final Map<Integer, Integer> plays = new HashMap<Integer, Integer>();
	private final Map<Integer, String> records = new HashMap<Integer, String>();
	private final Map<Integer, Boolean> sound = new HashMap<Integer, Boolean>();
	private final Map<Integer, Integer> talks = new HashMap<Integer, Integer>();
	private final Map<Integer, Integer> ptz = new HashMap<Integer, Integer>();

	public static synchronized BusinessController getInstance() {
		if (instance == null) {
			instance = new BusinessController();
		}
		return instance;
	}

	public int ptInitEx() {
		return 0;
	}

	public void setMainNotifyListener(MainNotifyListener listener) {
		this.listener = listener;
	}

	private void notify(final int fd, final int cmd) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.MainNotifyFun(fd, cmd, "", 0, null);
				}
			}
		});
	}

	/** Accepts the request (returns its fd); the outcome follows as notification 3 or 4. */
	public int sdkLogonHostByType(String devId, int type, LogonParaMsInfo info) {
		int fd = nextFd++;
		JSONObject device = findDevice(devId, info);
		if (device != null) {
			logons.put(fd, device);
		}
		notify(fd, device != null ? 3 : 4);
		return fd;
	}

	private static JSONObject findDevice(String devId, LogonParaMsInfo info) {
		try {
			String file = System.getProperty("stubs.cameras", "stubs/cameras.json");
			JSONArray devices = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"))
					.getJSONArray("tiandy");
			for (int i = 0; i < devices.length(); i++) {
				JSONObject d = devices.getJSONObject(i);
				if (d.getString("devid").equals(devId) && d.getString("ip").equals(info.client_sup_ip)
						&& d.getInt("port") == info.client_sup_port && d.getString("username").equals(info.username)
						&& d.getString("password").equals(info.password)) {
					return d;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Plays a channel of a logged-on device: its fd, or -1; the first frame follows as notification 40. */
	public int sdkRealplayStart(int logonFd, RealPlayInfo info, SurfaceView view) {
		JSONObject device = logons.get(logonFd);
		if (device == null || info.m_iChannel < 1 || info.m_iChannel > device.optInt("channels")) {
			return -1;
		}
		int fd = nextFd++;
		plays.put(fd, info.m_iChannel);
		notify(fd, 40);
		return fd;
	}

	public int sdkRealplayStop(int playFd) {
		sound.remove(playFd);
		return plays.remove(playFd) != null ? 0 : -1;
	}

	public int sdkRealplayOpenSound(int playFd) {
		return setSound(playFd, true);
	}

	public int sdkRealplayCloseSound(int playFd) {
		return setSound(playFd, false);
	}

	private int setSound(int playFd, boolean on) {
		if (!plays.containsKey(playFd)) {
			return -1;
		}
		sound.put(playFd, on);
		return 0;
	}

	public int sdkStartRecord(int playFd, String file) {
		if (!plays.containsKey(playFd) || !writePicture(file)) {
			return -1;
		}
		records.put(playFd, file);
		return 0;
	}

	public int sdkStopRecord(int playFd) {
		return records.remove(playFd) != null ? 0 : -1;
	}

	/** Writes a plain picture of the channel to path. */
	public int sdkRealplayCapturePic(int playFd, int channel, String path) {
		return plays.containsKey(playFd) && writePicture(path) ? 0 : -1;
	}

	private static boolean writePicture(String path) {
		try {
			new File(path).getParentFile().mkdirs();
			Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
			frame.eraseColor(Color.DKGRAY);
			FileOutputStream out = new FileOutputStream(path);
			frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** A talk fd (> 0) and notification 17 when opened, else -1. */
	public int sdkStartTalk(int logonFd, TalkInfo info, int channel, Object udata) {
		if (!logons.containsKey(logonFd)) {
			return -1;
		}
		int fd = nextFd++;
		talks.put(fd, 0);
		notify(fd, 17);
		return fd;
	}

	public int sdkStopTalk(int talkFd) {
		return talks.remove(talkFd) != null ? 0 : -1;
	}

	public int sdkTalkControl(int talkFd, int capture, int play) {
		if (!talks.containsKey(talkFd)) {
			return -1;
		}
		talks.put(talkFd, capture);
		return 0;
	}

	/** Moves the camera of a play until PTZ_CMD_STOP. */
	public int sdkPTZControlEx2(int playFd, Client_PTZ_Command command, int channel) {
		if (!plays.containsKey(playFd)) {
			return -1;
		}
		ptz.put(playFd, command.cmd);
		return 0;
	}
}
