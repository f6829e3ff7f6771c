/*
 * Requests a fare quote for a PriceBuild through PriceNet, using BaseTask's request, condition,
 * success and failed hooks. The body is published under DATA_TYPE.PRICE through setType, and no
 * progress dialog is shown. The static status and msg describe only the latest request, because
 * each request resets them and every instance writes to the same fields. A slower older request
 * can therefore overwrite values from a newer one.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;

import com.dranevo.api.sdk.model.passanger.PriceBuild;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.passeger.conn.PriceNet;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute.CjType;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;

/**
 * 取价。结果以 PRICE 发布；失败时把状态码和原始返回留在 status / msg（-10 时带 note）。
 */
public class MyPriceTask extends BaseTask {
	public ObserverListener.DATA_TYPE TYPE = ObserverListener.DATA_TYPE.PRICE;
	/** 最近一次失败的状态码和返回内容 */
	public static int status;
	public static String msg;
	private PriceBuild mPriceBuild;
	private int view_id;
	private CjType citype;

	public MyPriceTask(Activity context, PriceBuild mPriceBuild, int view_id, CjType citype) {
		super(context);
		this.mPriceBuild = mPriceBuild;
		this.view_id = view_id;
		this.citype = citype;
	}

	@Override
	public boolean isShow() {
		return false;
	}

	@Override
	public boolean isReturnString() {
		return false;
	}

	@Override
	public boolean condition() {
		try {
			// 用户已切换页面或类型时丢弃结果
			MainActivity mainactivity = (MainActivity) context;
			return mainactivity.mPresenter.getViewId() == view_id && MainAttribute.getInstance().getCjType() == citype;
		} catch (Exception e) {
			return true;
		}
	}

	@Override
	public void request() {
		// Cleared before sending so that a reader does not mistake a previous request's failure
		// for this one's.
		status = 0;
		msg = null;
		setType(TYPE, mPriceBuild);
	}

	@Override
	public void success(int code, Object data) {
		// Only the code is stored; the price data itself reaches its readers through the PRICE
		// type set in request().
		status = code;
	}

	@Override
	public void failed(int code, String msg, String messageErr) {
		MyPriceTask.status = code;
		MyPriceTask.msg = msg;
	}

	@Override
	public BaseNetwork getBaseNetwork() {
		return new PriceNet(context);
	}
}
