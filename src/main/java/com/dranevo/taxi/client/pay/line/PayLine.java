/*
 * Asks the server to settle an order through the "line" gateway with orderType 2 and the given
 * cash amount. pay() builds the request from the app's uid and token, and LinepayTask sends it on
 * the thread pool. A reply whose detail names the "line" gateway reports success to the static
 * listener; a null reply or a failure shows a no-network toast.
 */
package com.dranevo.taxi.client.pay.line;

import android.app.Activity;
import android.os.AsyncTask;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.PayBuild;
import com.dranevo.api.sdk.model.passanger.Return.pay.Pay;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.pay.PayNet;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.BaseAsyncTask;

public class PayLine {
	/**
	 * Static and shared by all PayLine instances; the last setter wins, and null means no one is
	 * told of success.
	 */
	public static OnLinePayFinishListener mOnLinePayFinishListener = null;

	public static void setOnLinePayFinishListener(
			OnLinePayFinishListener onLinePayFinishListener) {
		mOnLinePayFinishListener = onLinePayFinishListener;
	}

	public static interface OnLinePayFinishListener {
		public void onLinePayFinish(boolean isSucceed);
	}

	public PayLine(Activity context, String order_id, String driver_id) {
		mContext = context;
		this.order_id = order_id;
		this.driver_id = driver_id;
	}

	public Activity mContext;
	public String order_id;
	public String driver_id;

	public void pay(int cashAmt) {
		MyApplication myApplication = MyApplication.getInstance();
		PayBuild mPayBuild = new PayBuild(mContext);
		mPayBuild.uid = myApplication.getUid();
		mPayBuild.access_token = myApplication.getToken();
		mPayBuild.order_id = order_id;
		mPayBuild.orderType = "2";
		mPayBuild.gateway = "line";
		// The amount is sent as its decimal text, so 25 becomes "25"; no range check is made here.
		mPayBuild.cashAmt = cashAmt + "";
		mPayBuild.driver_id = driver_id;
		LinepayTask mLinepayTask = new LinepayTask(mContext, mPayBuild);
		mLinepayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	public class LinepayTask extends BaseAsyncTask {
		PayBuild mPayBuild;

		public LinepayTask(Activity context, PayBuild mPayBuild) {
			super(context);
			this.mPayBuild = mPayBuild;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mPayBuild).getJson();
			return new PayNet(context, json);
		}

		@Override
		public void onSuccess(int status, Object object) {
			if (object != null) {
				Pay mPay = (Pay) object;
				Pay.Detail detail = mPay.getDetail();
				// Any other reply, including a null detail or another gateway, ends silently with
				// no toast and no listener call.
				if (detail != null && detail.geteWay() != null
						&& detail.geteWay().equals("line")) {
					if (mOnLinePayFinishListener != null) {
						mOnLinePayFinishListener.onLinePayFinish(true);
					}
				}

			} else {

				ToastUtil.showToast(context, R.string.no_network);

			}

		}

		@Override
		public void onFailed(int status, String msg) {

			ToastUtil.showToast(context, R.string.no_network);
		}

	}

}
