// Stand-in for Baidu's Marker: an icon at a position, with a title.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	final LatLng mPosition;
	final String mTitle;
	final BitmapDescriptor mIcon;
	final int mZIndex;

	Marker(BaiduMap map, MarkerOptions options) {
		super(map);
		mPosition = options.mPosition;
		mTitle = options.mTitle;
		mIcon = options.mIcon;
		mZIndex = options.mZIndex;
	}

	public String getTitle() {
		return mTitle;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
