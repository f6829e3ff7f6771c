/*
 * Version check endpoint; on status 0 getData returns a Version mapped by Gson from the whole
 * answer.
 */
package com.dranevo.api.sdk.net.config.conn;

import android.content.Context;

import com.dranevo.api.sdk.model.passanger.Return.Version;
import com.dranevo.api.sdk.net.base.BaseNetwork;

/**
 * 新版本检查（config/version）
 */
public class VersionNet extends BaseNetwork {

	public VersionNet(Context context) {
		super(context);
	}

	/**
	 * Sends during construction; read getSuccess before casting getData.
	 */
	public VersionNet(Context context, String json) {
		super(context, json);
	}

	@Override
	protected String getPath() {
		return "config/version";
	}

	@Override
	protected Class<?> getResultClass() {
		return Version.class;
	}
}
