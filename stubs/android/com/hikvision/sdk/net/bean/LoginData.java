// Stand-in for the Hikvision video platform SDK (not served): a login's result.
package com.hikvision.sdk.net.bean;

public class LoginData {
	private String version = "";

	public LoginData() {
	}

	public LoginData(String version) {
		this.version = version;
	}

	/** JSON text whose "version" is the list of subsystem versions. */
	public String getVersion() {
		return version;
	}
}
