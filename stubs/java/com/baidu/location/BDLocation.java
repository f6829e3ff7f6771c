// Stand-in for Baidu's BDLocation: one fix (coordinates, accuracy, direction and address parts).
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	/**
	 * Fields are package-private with no setters, so only code in com.baidu.location can fill a
	 * fix; Baidu's class has public setters such as setLatitude.
	 */
	int mLocType;
	double mLatitude;
	double mLongitude;
	float mRadius;
	float mDirection;
	String mProvince;
	String mCity;
	String mDistrict;
	String mAddrStr;

	public int getLocType() {
		return mLocType;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public float getRadius() {
		return mRadius;
	}

	public float getDirection() {
		return mDirection;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
