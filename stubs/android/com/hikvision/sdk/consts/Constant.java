// Stand-in for the Hikvision video platform SDK (not served): the platform version in use.
package com.hikvision.sdk.consts;

public class Constant {
	public static String VERSION = "";

	public static void initPlatformVersion() {
		VERSION = "";
	}
}
