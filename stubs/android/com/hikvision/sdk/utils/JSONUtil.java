// Stand-in for the Hikvision video platform SDK (not served): JSON helper.
package com.hikvision.sdk.utils;

import org.json.JSONObject;

public class JSONUtil {
	public static String getValue(JSONObject json, String key, String def) {
		return json.has(key) ? json.optString(key, def) : def;
	}
}
