/*
 * Declares the three callbacks a Publisher subscriber receives: push messages, in-app events, and
 * request results tagged with a DATA_STATUS and a DATA_TYPE. Only the push callback is abstract,
 * so an implementer overrides the other two only if it needs them.
 */
package com.dranevo.taxi.client.Bean.Message;

import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;

import org.json.JSONObject;

/**
 * 观察者：推送消息、程序内事件、请求结果
 */
public interface ObserverListener {
	enum DATA_STATUS {
		SUCCESS, FAIL
	}

	/**
	 * 请求结果类型。声明顺序不能变（原 switch 表按 ordinal+1 编号）
	 */
	enum DATA_TYPE {
		STARTUP, // 1
		WAIT, // 2
		COUPONCOUNT, // 3
		ACTIVITY, // 4
		COUPONUSABLE, // 5
		INFO, // 6
		PRICE, // 7
		PRICEALL, // 8
		ORDERSUBMIT, // 9
		LINE, // 10
		CANCEL, // 11
		CANCELREASON, // 12
		ORDERDETAIL, // 13
		ORDERING, // 14
		LOCATIONINFO, // 15
		NEARBYDRIVER, // 16
		MYORDER, // 17
		SHAREDETAIL, // 18
		VERSION, // 19
		SVCONFIG, // 20
		CARTYPE, // 21
		TUIJIAN, // 22
		METEREDFEE, // 23
		ORDERDELETE, // 24
		USABLESALE // 25
	}

	/** 推送消息 */
	void onNotify(int type, JSONObject jb, Msgs.Data msgs_data);

	/** 程序内事件 */
	default void onNotify(int type, Object object) {
	}

	/** 请求结果 */
	default void onNotifyData(DATA_STATUS data_status, DATA_TYPE data_type, int status, Object object) {
	}
}
