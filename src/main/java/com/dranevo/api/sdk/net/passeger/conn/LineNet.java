/*
 * Line-list endpoint; Gson maps a status-0 answer onto Line for getData.
 */
package com.dranevo.api.sdk.net.passeger.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.comm.returns.line.Line;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 线路列表（passenger/line）
 */
public class LineNet extends BaseNetwork {

	public LineNet(Context context) {
		super(context);
	}

	/**
	 * Constructing with json sends it right away and blocks until parsed.
	 */
	public LineNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "passenger/line";
	}

	@Override
	protected Class<?> getResultClass() {
		return Line.class;
	}
}
