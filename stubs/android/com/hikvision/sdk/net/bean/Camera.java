// Stand-in for the Hikvision video platform SDK (not served): a camera to play.
package com.hikvision.sdk.net.bean;

import java.io.Serializable;

public class Camera implements Serializable {
	private String sysCode;
	private String name;
	private int id;
	private boolean online;

	public Camera(SubResourceNodeBean node) {
		sysCode = node.sysCode;
		name = node.name;
		id = node.id;
		online = node.isOnline;
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return online;
	}
}
