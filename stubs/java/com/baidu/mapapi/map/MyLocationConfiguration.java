// Stand-in for Baidu's MyLocationConfiguration: the icon of the "my location" layer (null = a plain
// dot); mode and direction are accepted and not used.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}

	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.customMarker = customMarker;
	}
}
