/*
 * Requests the details of one order. The constructor fills an OrderDetailBuild with the session
 * uid, access token and the given order id. request passes it to setType under the ORDERDETAIL
 * tag. success does nothing here. Every failure shows the no_network toast, whatever the status or
 * message.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.OrderDetailBuild;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.passeger.conn.OrderDetailNet;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;

public class OrderDetailTask extends BaseTask {
	public ObserverListener.DATA_TYPE TYPE= ObserverListener.DATA_TYPE.ORDERDETAIL;
	private OrderDetailBuild mOrderDetail;
	 
	public OrderDetailTask(Activity context,String order_id) {
		super(context); 
		MyApplication mapplication=MyApplication.getInstance();
		mOrderDetail=new OrderDetailBuild(context);
		mOrderDetail.uid=mapplication.getUid();
		mOrderDetail.access_token=mapplication.getToken();
		this.mOrderDetail.order_id=order_id;
	}

	@Override
	public boolean isShow() {
		return true;
	}

	@Override
	public boolean isReturnString() {
		return false;
	}

	@Override
	public boolean condition() {
		return true;
	}

	@Override
	public void request() {
		setType(TYPE, mOrderDetail);
	}

	@Override
	public void success(int xmlStatus, Object object) {
		
	}

	@Override
	public void failed(int xmlStatus, String json, String msg) { 
		// The status, raw json and message are all ignored, so server-side errors look the same to
		// the user as connection errors.
		ToastUtil.showToast(context, R.string.no_network);
	}

	@Override
	public BaseNetwork getBaseNetwork() {
		return new OrderDetailNet(context);
	}

}
