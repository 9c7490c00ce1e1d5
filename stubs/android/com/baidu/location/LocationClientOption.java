// Stand-in for the Baidu location SDK (not served): how often to report fixes.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan = 1000;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
