// Stand-in for the Hikvision video platform SDK (not served): a camera as the platform describes it.
package com.hikvision.sdk.net.bean;

import org.json.JSONObject;

public class CameraInfo {
	private JSONObject json;

	public CameraInfo(JSONObject json) {
		this.json = json;
	}

	public String getID() {
		return json.optString("id");
	}

	public String getDeviceID() {
		return json.optString("deviceid");
	}

	public String getGbSysCode() {
		return json.optString("gbsyscode");
	}

	public String getGuid() {
		return json.optString("guid");
	}

	public String getName() {
		return json.optString("name");
	}

	public String getRecordPos() {
		return json.optString("recordpos");
	}

	public String getSysCode() {
		return json.optString("syscode");
	}

	public String getUserCapability() {
		return json.optString("usercapability");
	}

	public int getCascadeFlag() {
		return json.optInt("cascadeflag");
	}

	public int getChannelNo() {
		return json.optInt("channel");
	}

	public String getDeviceNetID() {
		return json.optString("devicenetid");
	}

	public int getType() {
		return json.optInt("type");
	}

	public boolean getIsOnline() {
		return json.optBoolean("online");
	}
}
