/*
 * Starts a WeChat payment for an order: pay() builds a PayBuild request, choosing the gateway by
 * version type, and WeixinPayTask sends it on the thread pool. A reply naming the "line" gateway
 * reports success through the listener held by WXPayEntryActivity. A reply that carries data is
 * parsed by genPayReq into a PayReq. sendPayReq then registers the app id taken from that data and
 * passes the request to the WeChat SDK.
 */
package com.dranevo.taxi.client.pay.weixin;

import android.app.Activity;
import android.os.AsyncTask;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.PayBuild;
import com.dranevo.api.sdk.model.passanger.Return.pay.Pay;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.pay.WeiXinPayNet;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.BaseAsyncTask;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.dranevo.taxi.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayWeixin {
	Activity context;
	public String order_id;
	public String driver_id;
	public int price;

	public PayWeixin(Activity context, String order_id, String driver_id) {
		this.order_id = order_id;
		this.driver_id = driver_id;
		this.context = context;
	}

	Map<String, String> resultunifiedorder;

	public void pay() {
		MyApplication myApplication = MyApplication.getInstance();
		PayBuild mPayBuild = new PayBuild(context);
		mPayBuild.uid = myApplication.getUid();
		mPayBuild.access_token = myApplication.getToken();
		mPayBuild.order_id = order_id;
		mPayBuild.orderType = "1";
		// Any version type but these two leaves gateway as PayBuild set it.
		switch (VersionUtils.getVersionType(context)) {
		case bbx:
			mPayBuild.gateway = "weixin";
			break;
		case tianshang:
			mPayBuild.gateway = "wx_ts";
			break;
		default:
			break;
		}
		mPayBuild.cashAmt = "0.01";
		mPayBuild.driver_id = driver_id;

		WeixinPayTask mWeixinPayTask = new WeixinPayTask(context, mPayBuild);
		mWeixinPayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	public class WeixinPayTask extends BaseAsyncTask {
		PayBuild mPayBuild;

		public WeixinPayTask(Activity context, PayBuild mPayBuild) {
			super(context);
			this.mPayBuild = mPayBuild;
		}

		@Override
		protected Object doInBackground(Object... params) {
			String json = new JsonBuild().setModel(mPayBuild).getJson();
			return new WeiXinPayNet(context, json);
		}

		@Override
		public void onSuccess(int status, Object object) {
			if (object != null) {
				Pay mPay = (Pay) object;
				Pay.Detail detail = mPay.getDetail();
				// A null detail, or one with another gateway and no data, ends with no toast and
				// no listener call.
				if (detail != null && detail.geteWay() != null
						&& detail.geteWay().equals("line")) {
					if (WXPayEntryActivity.mOnWeiXinPayFinishListener != null) {
						WXPayEntryActivity.mOnWeiXinPayFinishListener
								.onWeiXinPayFinish(true);
					}
				} else if (detail != null && detail.getData() != null) {

					String data = detail.getData();

					genPayReq(data);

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

	PayReq req;
	IWXAPI msgApi;

	/**
	 * The data must be a JSON object with appid, partnerid, prepayid, package, noncestr, timestamp
	 * and sign. getString throws on any missing key; that exception is caught and printed, so no
	 * request is sent and the user sees nothing.
	 */
	private void genPayReq(String data) {

		req = new PayReq();
		try {
			JSONObject json_data = new JSONObject(data);
			req.appId = json_data.getString("appid");
			req.partnerId = json_data.getString("partnerid");
			req.prepayId = json_data.getString("prepayid");
			req.packageValue = json_data.getString("package");
			req.nonceStr = json_data.getString("noncestr");
			req.timeStamp = json_data.getString("timestamp");

			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", req.appId));
			signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
			signParams.add(new BasicNameValuePair("package", req.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

			// 签名由服务端返回
			req.sign = json_data.getString("sign");
			// Reached only after every field, sign included, has been read.
			sendPayReq(req.appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Registers with the app id from the server reply rather than Constants.APP_ID, then sends the
	 * request held in req; req and msgApi are fields, so each call replaces the previous ones.
	 */
	private void sendPayReq(String appid) {
		msgApi = WXAPIFactory.createWXAPI(context, null);
		msgApi.registerApp(appid);
		msgApi.sendReq(req);
	}

}
