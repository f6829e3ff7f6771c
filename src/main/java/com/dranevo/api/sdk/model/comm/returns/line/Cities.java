/*
 * One departure city with its name, an open flag compared as the string "0", and its reachable
 * destinations as To_Cities entries.
 */
package com.dranevo.api.sdk.model.comm.returns.line;

import java.util.List;

/**
 * 一个出发城市及其可达城市（线路）
 */
public class Cities {
	public String cn_name;
	/** "0" 已开通 */
	public String is_city;
	public List<To_Cities> to_city;

	public String getCn_Name() {
		return cn_name;
	}

	public List<To_Cities> getTo_CityList() {
		return to_city;
	}
}
