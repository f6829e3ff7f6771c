/*
 * Location-info reply exposing the service phone number and a launch-page image address through
 * getters.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 所在地信息：客服电话、启动页
 */
public class LocationInfo {
	public String service_phone;
	/** 启动页图片地址 */
	public String launch_page;

	public String getService_phone() {
		return service_phone;
	}

	public String getLaunch_page() {
		return launch_page;
	}
}
