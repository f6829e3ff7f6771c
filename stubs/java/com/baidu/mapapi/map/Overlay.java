// Stand-in for Baidu's Overlay: something drawn on a BaiduMap until removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
	final BaiduMap mMap;

	Overlay(BaiduMap map) {
		mMap = map;
	}

	public void remove() {
		mMap.removeOverlay(this);
	}
}
