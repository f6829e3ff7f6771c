/*
 * Submits a prepared order and handles submission errors on MainActivity. The caller builds the
 * OrderSubmitBuild, and request passes it to setType under the ORDERSUBMIT tag. On failure, status
 * -10123 opens a MessageDialog built from the server message. Any other status shows the generic
 * no-network toast. Both failure paths then send message 13 to the activity's handler.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.OrderSubmitBuild;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.passeger.conn.OrderSubmitNet;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.IsSnQiangDan;
import com.dranevo.taxi.client.widget.Dailog.MessageDialog;

public class MyOrderSubmitTask extends BaseTask {
	public ObserverListener.DATA_TYPE TYPE= ObserverListener.DATA_TYPE.ORDERSUBMIT;
	private OrderSubmitBuild mOrderSubmitBuild;
	private MainActivity mainActivity;
	 
	public MyOrderSubmitTask(Activity context,  OrderSubmitBuild mOrderSubmitBuild) {
		super(context); 
		this.mOrderSubmitBuild=mOrderSubmitBuild; 
		// The cast requires the context to be a MainActivity; any other Activity throws
		// ClassCastException here, at construction.
		this.mainActivity=(MainActivity)context;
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
		setType(TYPE, mOrderSubmitBuild); 
	}
	@Override
	public void success(int xmlStatus, Object object) {  
	}
	
	@Override
	public void failed(int xmlStatus, String json, String msg) {   
		// Only -10123 gets the dialog. Its second argument comes from
		// IsSnQiangDan.isIncludeSnLocal, and the server's msg is passed through as the dialog
		// text.
		if(xmlStatus==-10123){ 
			MessageDialog.onSnQiangDanDialog((Activity)context,IsSnQiangDan.isIncludeSnLocal(context),true,msg);
			mainActivity.mHandler.sendEmptyMessage(13);
		}else{
			// For every other status the server message is ignored and the no_network string is
			// shown instead.
			ToastUtil.showToast(context, context.getResources().getString(R.string.no_network));
			mainActivity.mHandler.sendEmptyMessage(13);
		}
	}
	@Override
	public BaseNetwork getBaseNetwork() { 
		return new OrderSubmitNet(context);
	}

}
