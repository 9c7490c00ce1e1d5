// Stand-in for the Baidu location SDK (not served): while started, it reports the device's
// position every scan span on the main thread. The device's position is the setting in system
// property stubs.location ("lat,lon"); without it there is no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			String position = System.getProperty("stubs.location");
			if (position != null) {
				String[] f = position.split(",");
				BDLocation location = new BDLocation(Double.parseDouble(f[0]), Double.parseDouble(f[1]));
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
			handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(fix);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}
}
