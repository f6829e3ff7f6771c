/*
 * Sends a coupon usability request built by the caller. success and failed do nothing, so results
 * arrive only through the base task's publishing to observers of COUPONUSABLE.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;

import com.dranevo.api.sdk.model.passanger.CouponUsableBulid;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.passeger.conn.CouponUsableNet;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;

public class MyCouponUsableTask extends BaseTask{
	boolean isShow;
	CouponUsableBulid mCouponUsableBulid;
    CouponUsableNet mCouponUsableNet;
	public ObserverListener.DATA_TYPE TYPE = ObserverListener.DATA_TYPE.COUPONUSABLE;
	/**
	 * Unlike the other tasks, this constructor fills in no uid or token; the build is sent exactly
	 * as the caller passed it.
	 */
	public MyCouponUsableTask(Activity context,CouponUsableBulid mCouponUsableBulid,boolean isShow) {
		super(context);
		this.isShow = isShow;
		this.mCouponUsableBulid = mCouponUsableBulid;
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public boolean isReturnString() {
		// The response reaches observers as its raw string.
		return true;
	}

	@Override
	public boolean condition() {
		return true;
	}

	@Override
	public void request() {
		setType(TYPE,mCouponUsableBulid);
	}

	@Override
	public void success(int code, Object data) {
		
	}

	@Override
	public void failed(int code, String msg, String messageErr) {
		
	}

	@Override
	public BaseNetwork getBaseNetwork() {
		return new CouponUsableNet(context);
	}

}
