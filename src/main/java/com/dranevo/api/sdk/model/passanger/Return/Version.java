/*
 * Version-check result from VersionNet; getforce_update, getDescription, getURL and getVersion
 * return the fields unchanged.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 新版本信息
 */
public class Version {
	/** 1 强制更新 */
	public int force_update;
	public String description;
	public String url;
	public String version;

	public int getforce_update() {
		return force_update;
	}

	public String getDescription() {
		return description;
	}

	public String getURL() {
		return url;
	}

	public String getVersion() {
		return version;
	}
}
