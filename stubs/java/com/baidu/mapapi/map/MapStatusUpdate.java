// Stand-in for Baidu's MapStatusUpdate: a change of the camera, applied to the map's current status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	private final MapStatus mChange;

	MapStatusUpdate(MapStatus change) {
		mChange = change;
	}

	MapStatus applyTo(MapStatus current) {
		float zoom = Float.isNaN(mChange.zoom) ? current.zoom : Math.max(3, Math.min(21, mChange.zoom));
		return new MapStatus(mChange.target != null ? mChange.target : current.target, zoom,
				mChange.targetScreen != null ? mChange.targetScreen : current.targetScreen);
	}
}
