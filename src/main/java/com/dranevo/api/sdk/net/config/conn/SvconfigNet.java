/*
 * Endpoint for server config: BaseNetwork posts here and, when status is 0, Gson maps the answer
 * onto Svconfigs.
 */
package com.dranevo.api.sdk.net.config.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.comm.returns.Svconfigs;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 服务器配置（config/svconfig）
 */
public class SvconfigNet extends BaseNetwork {

	public SvconfigNet(Context context) {
		super(context);
	}

	/**
	 * Posts json immediately, blocking until the answer is parsed.
	 */
	public SvconfigNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "config/svconfig";
	}

	@Override
	protected Class<?> getResultClass() {
		return Svconfigs.class;
	}
}
