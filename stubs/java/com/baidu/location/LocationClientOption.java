// Stand-in for Baidu's LocationClientOption: the stand-in LocationClient reads the scan span, GPS and
// address settings; the others are accepted and ignored (fixes are always bd09ll, never cached).
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean mOpenGps;
	boolean mIsNeedAddress;
	int mScanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		mIsNeedAddress = isNeedAddress;
	}

	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disableCache) {
	}

	/** Milliseconds between fixes; 0 means a single fix. */
	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
