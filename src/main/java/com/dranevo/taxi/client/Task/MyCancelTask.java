/*
 * Sends a cancel request for one order through BaseTask and maps the server's error codes to what
 * the caller sees. A successful response needs no local work, because the base task publishes it
 * under CANCEL.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.CancelOrder;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.passeger.conn.CancelOrderNet;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;

/**
 * Cancels an order with the reason picked (empty when none is given) and reason_type 0.
 */
public class MyCancelTask extends BaseTask{
	private CancelOrder mCancelOrder;
	public ObserverListener.DATA_TYPE TYPE = ObserverListener.DATA_TYPE.CANCEL;
	public MyCancelTask(Activity context ,String order_id) {
		this(context, order_id, "");
	}

	public MyCancelTask(Activity context, String order_id, String reason) {
		super(context);
		mCancelOrder = new CancelOrder(context);
		// The user id and token are read once, when the task is built.
		mCancelOrder.uid = MyApplication.getInstance().getUid();
		mCancelOrder.access_token = MyApplication.getInstance().getToken();
		mCancelOrder.order_id = order_id;
		mCancelOrder.reason = reason;
		mCancelOrder.reason_type = 0; 
	}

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
		setType(TYPE,mCancelOrder);
	}

	/**
	 * Left empty; after this returns, MyBaseTask publishes a non-null response as SUCCESS under
	 * CANCEL.
	 */
	@Override
	public void success(int code, Object data) {
		
	}

	@Override
	public void failed(int code, String msg, String messageErr) {
		// Code -10121 is published as SUCCESS; observers then also receive the FAIL that
		// MyBaseTask.onFailed publishes after this method returns.
		if(code==-10121){
			mPublisher.publishdata(ObserverListener.DATA_STATUS.SUCCESS, TYPE, code, null);
		}else if(code==-10120){
			// For -10120 the server's message text is shown; any other code shows the generic
			// no_network text.
			ToastUtil.showToast(context, messageErr);
		}else{
			ToastUtil.showToast(context, context.getResources().getString(R.string.no_network));
		}

	}

	@Override
	public BaseNetwork getBaseNetwork() {
		return new CancelOrderNet(context);
	}

}
