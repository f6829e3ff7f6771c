/*
 * Starts an Alipay payment for an order: pay() fills a PayBuild request from the app's stored uid
 * and token, and AlipayTask sends it on the thread pool. If the server reply names the "line"
 * gateway, the static listener is told of success at once. If the reply carries data, sign and
 * sign type, they are joined into an order string and handed to the Alipay SDK on a separate
 * thread. That result comes back through mHandler and ends in a toast and, except for a pending
 * status, a listener call.
 */
package com.dranevo.taxi.client.pay.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.PayBuild;
import com.dranevo.api.sdk.model.passanger.Return.pay.Pay;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.pay.PayNet;
import com.dranevo.api.util.LogUtils;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.BaseAsyncTask;
import com.dranevo.taxi.client.Util.VersionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayAlipay {
	/**
	 * Static, so one listener serves every PayAlipay instance and a later setter replaces the
	 * earlier one; while it is null, results show only as toasts.
	 */
	public static OnAliPayFinishListener mOnAliPayFinishListener = null;

	public static void setOnAliPayFinishListener(
			OnAliPayFinishListener onAliPayFinishListener) {
		mOnAliPayFinishListener = onAliPayFinishListener;
	}

	public static interface OnAliPayFinishListener {
		public void onAliPayFinish(boolean isSucceed);
	}

	public PayAlipay(Activity context, String order_id, String driver_id) {
		mContext = context;
		this.order_id = order_id;
		this.driver_id = driver_id;
	}

	public Activity mContext;
	public String order_id;
	public String driver_id;

	public void pay() {
		MyApplication myApplication = MyApplication.getInstance();
		PayBuild mPayBuild = new PayBuild(mContext);
		mPayBuild.uid = myApplication.getUid();
		mPayBuild.access_token = myApplication.getToken();
		mPayBuild.order_id = order_id;
		mPayBuild.orderType = "1";
		// The gateway depends on the build's version type; any other type leaves gateway as
		// PayBuild set it.
		switch (VersionUtils.getVersionType(mContext)) {
		case bbx:
			mPayBuild.gateway = "alipay";
			break;
		case tianshang:
			mPayBuild.gateway = "alipay_ts";
			break;
		default:
			break;
		}
		mPayBuild.cashAmt = "0.01";
		mPayBuild.driver_id = driver_id;
		// Kept in a field, so a second pay() replaces the reference while the earlier task keeps
		// running.
		mAlipayTask = new AlipayTask(mContext, mPayBuild);
		mAlipayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	AlipayTask mAlipayTask;

	public class AlipayTask extends BaseAsyncTask {
		PayBuild mPayBuild;

		public AlipayTask(Activity context, PayBuild mPayBuild) {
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
			// A null result, a detail missing any of sign, data or sign type, and onFailed all end
			// in the same no-network toast.
			if (object != null) {
				Pay mPay = (Pay) object;
				Pay.Detail detail = mPay.getDetail();
				if (detail != null && detail.geteWay() != null
						&& detail.geteWay().equals("line")) {
					if (mOnAliPayFinishListener != null) {
						mOnAliPayFinishListener.onAliPayFinish(true);
					}
				} else if (detail == null || detail.getSign() == null
						|| detail.getData() == null
						|| detail.getSign_type() == null) {
					ToastUtil.showToast(context, R.string.no_network);
				} else {
					String sign = detail.getSign();
					try {
						// Encoding keeps characters such as '+' in the signature from breaking the
						// order string; if UTF-8 were rejected, the raw sign would be used.
						sign = URLEncoder.encode(sign, "UTF-8");

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// For data a=1, sign x+y and type RSA this gives
					// a=1&sign="x%2By"&sign_type="RSA".
					final String payInfo = detail.getData() + "&sign=\""
							+ sign + "\"&" + "sign_type=\""
							+ detail.getSign_type() + "\"";
					LogUtils.e("", "payInfo:" + payInfo);
					// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread
					// and hands its result string to mHandler instead of touching the UI.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(mContext);
							String result = alipay.pay(payInfo);

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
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

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Created with no Looper, so it binds to the thread that constructs PayAlipay; that thread
	 * must have a Looper, as the main thread does, for these toasts and listener calls to run.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				// Only the parsed status decides which branch runs below.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				LogUtils.e("", "resultStatus:" + resultStatus);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					if (mOnAliPayFinishListener != null) {
						mOnAliPayFinishListener.onAliPayFinish(true);
					}
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// The pending case calls no listener, so the caller gets no final result
						// for it.
						Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT)
								.show();
						if (mOnAliPayFinishListener != null) {
							mOnAliPayFinishListener.onAliPayFinish(false);
						}
					}
				}
				break;
			case SDK_CHECK_FLAG: {
				Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		}
	};

}
