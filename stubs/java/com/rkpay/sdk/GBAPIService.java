// Stand-in for the GBAPIService that MessageDialog calls without an import: only its flag marking
// that a pushed coupon is being shown (MessageDialog clears it when the coupon dialog closes).
package com.rkpay.sdk;

public class GBAPIService {
	private static final GBAPIService sInstance = new GBAPIService();

	public boolean isGetCoupon;

	public static GBAPIService getInstance() {
		return sInstance;
	}
}
