/*
 * Requests the list of cancel reasons with the user id and token current when the task is built,
 * and stores the raw response string in shared preferences under cancel_reason_json.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.base.BaseRequest;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.passeger.conn.CancelReasonListNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;

public class CancelReasonListTask extends BaseTask{

	public CancelReasonListTask(Activity context) {
		super(context);
		MyApplication mApplication = MyApplication.getInstance();
		mBaseRequest = new BaseRequest(context);
		mBaseRequest.uid = mApplication.getUid();
		mBaseRequest.access_token = mApplication.getToken();
		
	}

	public ObserverListener.DATA_TYPE TYPE = ObserverListener.DATA_TYPE.CANCELREASON;
	/**
	 * Declared without an initialiser, so the value assigned in the constructor body is kept.
	 */
	private BaseRequest mBaseRequest;
	@Override
	public boolean isShow() {
		return true;
	}

	@Override
	public boolean isReturnString() {
		return true;
	}

	@Override
	public boolean condition() {
		return true;
	}

	@Override
	public void request() {
		setType(TYPE,mBaseRequest);
	}

	@Override
	public void success(int code, Object data) {
		// The cast holds because isReturnString() returns true, so data is the response's
		// getString() value.
		SharedPreUtil.putStringValue(context,
				SharedPreEncryptUtil.cancel_reason_json, (String) data);
	}

	@Override
	public void failed(int code, String msg , String messageErr) {
		// Shows the no_network text for every failure; the server message is not used.
		ToastUtil.showToast(context,
				 context.getResources().getString(R.string.no_network));
	}

	@Override
	public BaseNetwork getBaseNetwork() {
		return new CancelReasonListNet(context);
	}

}
