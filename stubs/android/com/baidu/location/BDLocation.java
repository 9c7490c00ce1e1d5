// Stand-in for the Baidu location SDK (not served): a location fix.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public float getRadius() {
		return 10;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
