// Stand-in for Baidu's BitmapDescriptor: a marker image, from a drawable resource (decoded when
// first drawn) or from a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptor {
	private final int mResId;
	private Bitmap mBitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		mResId = resId;
		mBitmap = bitmap;
	}

	/** The image, or null when it can't be had (e.g. SDKInitializer not yet called). */
	public Bitmap getBitmap() {
		if (mBitmap == null && mResId != 0 && SDKInitializer.getContext() != null) {
			mBitmap = BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), mResId);
		}
		return mBitmap;
	}
}
