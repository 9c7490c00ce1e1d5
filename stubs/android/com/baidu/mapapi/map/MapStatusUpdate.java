// Stand-in for the Baidu map SDK (not served): a change of the map's status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	private final MapStatus status;
	private final boolean targetOnly;

	MapStatusUpdate(MapStatus status, boolean targetOnly) {
		this.status = status;
		this.targetOnly = targetOnly;
	}

	MapStatus apply(MapStatus current) {
		return targetOnly ? new MapStatus(status.target, current.zoom) : status;
	}
}
