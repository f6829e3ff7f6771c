/*
 * Server configuration reply, carrying only the server's timestamp in seconds.
 */
package com.dranevo.api.sdk.model.comm.returns;

/**
 * 服务器配置结果
 */
public class Svconfigs {
	/** 服务器时间戳（秒） */
	public long time_stamp;

	public long getTime_stamp() {
		return time_stamp;
	}
}
