// Stand-in for the Baidu map SDK (not served): the map's state: its markers, status
// (target and zoom), my-location layer and long-press listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	private final MapView view;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	MapStatus status = new MapStatus(new LatLng(0, 0), 12);
	private OnMapLongClickListener longClickListener;
	private MyLocationData locationData;
	private boolean locationEnabled;

	BaiduMap(MapView view) {
		this.view = view;
	}

	void longClick(LatLng point) {
		if (longClickListener != null) {
			longClickListener.onMapLongClick(point);
		}
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		locationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		if (locationEnabled) {
			locationData = data;
		}
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public void addOverlay(MarkerOptions marker) {
		markers.add(marker);
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status);
		view.invalidate();
	}

	/**
	 * Applies the change at once in this stub, unlike the Baidu SDK, which moves the map to the
	 * new status with an animation.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}
}
