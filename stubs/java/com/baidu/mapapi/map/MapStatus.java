// Stand-in for Baidu's MapStatus: the camera (centre, zoom and the screen point the centre is drawn
// at; null targetScreen = the middle of the map view).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final LatLng target;
	public final float zoom;
	public final Point targetScreen;

	MapStatus(LatLng target, float zoom, Point targetScreen) {
		this.target = target;
		this.zoom = zoom;
		this.targetScreen = targetScreen;
	}

	/** Builds a status; parts left unset keep the map's current values when applied. */
	public static final class Builder {
		private LatLng mTarget;
		private float mZoom = Float.NaN;
		private Point mTargetScreen;

		public Builder target(LatLng target) {
			mTarget = target;
			return this;
		}

		public Builder targetScreen(Point targetScreen) {
			mTargetScreen = targetScreen;
			return this;
		}

		public Builder zoom(float zoom) {
			mZoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(mTarget, mZoom, mTargetScreen);
		}
	}
}
