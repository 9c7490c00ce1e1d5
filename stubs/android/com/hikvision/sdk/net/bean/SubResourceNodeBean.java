// Stand-in for the Hikvision video platform SDK (not served): a node of the resource tree.
package com.hikvision.sdk.net.bean;

public class SubResourceNodeBean {
	String sysCode;
	String name;
	int id;
	int nodeType;
	boolean isOnline;

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
}
