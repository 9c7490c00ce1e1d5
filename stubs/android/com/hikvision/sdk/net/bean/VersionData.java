// Stand-in for the Hikvision video platform SDK (not served): a subsystem's version.
package com.hikvision.sdk.net.bean;

public class VersionData {
	private int subSystemCode;
	private String subSystemVersion;

	public int getSubSystemCode() {
		return subSystemCode;
	}

	public String getSubSystemVersion() {
		return subSystemVersion;
	}
}
