/*
 * Share-detail endpoint: on status 0 Gson fills a ShareDetail from the answer's top-level state,
 * timenode, totalcount and sum.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.ShareDetail;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 订单分享信息（passenger/share_detail）
 */
public class ShareDetailNet extends BaseNetwork {

	public ShareDetailNet(Context context) {
		super(context);
	}

	/**
	 * Posts json at construction time.
	 */
	public ShareDetailNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/share_detail";
	}

	@Override
	protected Class<?> getResultClass() {
		return ShareDetail.class;
	}
}
