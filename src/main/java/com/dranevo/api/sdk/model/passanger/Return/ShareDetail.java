/*
 * Order share result from ShareDetailNet: an int state and time node, with totalcount and sum kept
 * as strings.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 订单分享（红包）信息
 */
public class ShareDetail {
	public static int STATUS_OPEN = 1;

	public int state;
	public int timenode;
	public String totalcount;
	public String sum;

	public int getState() {
		return state;
	}

	public int getTimenode() {
		return timenode;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public String getSum() {
		return sum;
	}
}
