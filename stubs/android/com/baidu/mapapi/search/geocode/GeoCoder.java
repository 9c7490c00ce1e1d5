// Stand-in for the Baidu search SDK (not served): the geocoder. A reverse look-up answers the
// address of the nearest stored place within 0.01 degrees (lines "lat,lon,address" of the file in
// system property stubs.places, default stubs/places.txt), or RESULT_NOT_FOUND; on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.nio.file.Files;
import java.nio.file.Paths;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		String address = null;
		double best = 0.01;
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("stubs.places", "stubs/places.txt")))) {
				String[] f = line.split(",", 3);
				if (f.length == 3) {
					double d = Math.hypot(Double.parseDouble(f[0]) - point.latitude, Double.parseDouble(f[1]) - point.longitude);
					if (d <= best) {
						best = d;
						address = f[2];
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, address);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
