/*
 * Runs a network request off the UI thread and turns the BaseNetwork that doInBackground returns
 * into an onSuccess or onFailed callback on the UI thread. onPreExecute marks the task as loading
 * and, when isShow holds, schedules a delayed loading dialog. onPostExecute clears that flag,
 * closes the dialog and picks the callback from the response's success flag and code. The
 * connection is checked both before and after the request, and a task with no connection reports
 * code -10000. Subclasses supply doInBackground, onSuccess and onFailed.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.TokenService;
import com.dranevo.taxi.client.Util.NetworkDetector;
import com.dranevo.taxi.client.Util.ServiceRunning;
import com.example.loadview.LoadingDialog;

public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

	protected Context context;
	/**
	 * Delay in milliseconds before showDialog is posted; set it before execute, because
	 * onPreExecute reads it.
	 */
	public int DELAY_TIME = 0;
	private LoadingDialog dialog;
	private boolean isShow = true;
	private boolean isReturnString = false;// 默认解析json
	/**
	 * True from onPreExecute (with a connection) until onPostExecute; the delayed show checks it,
	 * so the dialog never opens for a request that has already finished.
	 */
	public boolean isLoading = false;
	public static int OUTTIME_TOKEN = 200;
	public int type;
	protected int getType() {
		return type;
	}
	protected void setType(int type) {
		this.type = type;
	}
	//参数  
	private String msg;
	public boolean isLoadCancel = true;
	/**
	 * Chooses the payload onSuccess receives: getString() when true, getData() otherwise.
	 */
	public void setIsReturnString(boolean isReturnString) {
		this.isReturnString = isReturnString;
	}
	
	/**
	 * Replaces the dialog with one built with the new flag; call it before execute so the dialog
	 * that is shown uses it.
	 */
	public void setLoadCancel(boolean isLoadCancel) {
		this.isLoadCancel = isLoadCancel;
		dialog = new LoadingDialog(context, isLoadCancel);
	}

	public Handler handler = new Handler();

	public Runnable showDialog = new Runnable() {

		@Override
		public void run() {
			showDialog();
		}
	};

	public BaseAsyncTask(Context context) {
		this.context = context;
		initDialog();
		ServiceRunning.IsServiceRunning(context, true);

	}

	/**
	 * @param msg 文字提示
	 * @param isShow 是否显示loading
	 */
	public BaseAsyncTask(Context context, String msg, boolean isShow) {
		this.context = context;
		this.msg = msg;
		this.isShow = isShow;
		initDialog();
		ServiceRunning.IsServiceRunning(context, true);
	}

	/**
	 *  
	 * @param isShow 是否显示loading
	 */
	public BaseAsyncTask(Context context, boolean isShow) {
		this.context = context;
		this.isShow = isShow;
		initDialog();
		ServiceRunning.IsServiceRunning(context, true);
	}

	/**  
	 * @param  isDetecte  是否检测服务是否启动
	 */
	public BaseAsyncTask(Context context, int isDetecte) {
		this.context = context;
		initDialog();
		// Only an isDetecte of exactly 1 asks for the service check; any other value passes false.
		ServiceRunning.IsServiceRunning(context, isDetecte == 1);
	}

	public BaseAsyncTask(Context context, boolean isShow, int isDetecte) {
		this.context = context;
		this.isShow = isShow;
		initDialog();
		ServiceRunning.IsServiceRunning(context, isDetecte == 1);
	}

	private void initDialog() {
		// Built during construction with isLoadCancel as initialised (true); setLoadCancel builds
		// it again with its value.
		dialog = new LoadingDialog(context, isLoadCancel);

		if (msg == null || TextUtils.isEmpty(msg))
			msg = context.getString(R.string.loading);
	}

	/**
	 * The dialog appears DELAY_TIME + 500 ms after onPreExecute. With DELAY_TIME 0, a request that
	 * returns within 500 ms clears isLoading first, so no dialog is shown.
	 */
	private void showDialog() {
		try {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isLoading && dialog != null && !dialog.isShowing()
							&& isShow) {
						dialog.show();
					}
				}
			}, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void disDialog() {
		try {

			if (dialog != null) {
				dialog.onDismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onPreExecute() {

		// With no connection isLoading stays false, so no dialog is shown; doInBackground still
		// runs, and onPostExecute checks the network again.
		if (NetworkDetector.detect(context)) {
			super.onPreExecute();
			// 开始加载

			isLoading = true;
			if (isShow) {
				handler.postDelayed(showDialog, DELAY_TIME);
			}

			// 根据访问网络判断是否有网络连接
		} else {// 网络无连接
			disDialog();
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		if (NetworkDetector.detect(context)) {
			// 加载完成
			isLoading = false;
			// A result that is not a BaseNetwork, null included, is reported as failure -10000.
			if (result instanceof BaseNetwork) {

				BaseNetwork baseNetwork = (BaseNetwork) result;
				int code = baseNetwork.getCode();
				if (baseNetwork != null && baseNetwork.getSuccess()) {
					if (isReturnString) {
						onSuccess(code, baseNetwork.getString());
					} else {
						onSuccess(code, baseNetwork.getData());
					}

				} else {

					if (code == -10105 || code == -10108) {// token过期 或非法
						// The service is started before onFailed is called; this request is still
						// reported as failed and is not retried here.
						Intent tokenService = new Intent(context,
								TokenService.class);
						context.startService(tokenService);
					}

					onFailed(code, baseNetwork.getString());// 失败

				}
			}else{
				onFailed(-10000 ,"default err msg");
			}

			disDialog();
			super.onPostExecute(result);
		} else {// 网络无连接
			// On this path onFailed runs after the dialog is closed, and super.onPostExecute is
			// not called.
			isLoading = false;
			disDialog();
			onFailed(-10000, "no network");
		}

	}

	public abstract void onSuccess(int code, Object data);

	public abstract void onFailed(int code, String msg);

	/**
	 * Does nothing unless the context is an Activity that is not already finishing.
	 */
	public void finishAct() {
		if (isAct()) {
			Activity act = (Activity) context;
			if (!act.isFinishing())
				act.finish();
		}
	}

	public boolean isAct() {
		if (context instanceof Activity) {
			return true;
		}
		return false;

	}
}
