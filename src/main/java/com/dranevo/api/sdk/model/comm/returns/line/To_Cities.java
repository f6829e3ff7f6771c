/*
 * One reachable destination on a line, with its line id, booking channel, visibility flag and an
 * incity phone number. The type and show flags are strings, so compare them as text ("1", "0")
 * rather than as numbers.
 */
package com.dranevo.api.sdk.model.comm.returns.line;

/**
 * 一个可达城市（线路）
 */
public class To_Cities {
	public String cn_name;
	public String line_id;
	/** "1" 在 app 下单，"2" 电话下单 */
	public String incity_type;
	/** "0" 显示 */
	public String isShow;
	public String incity_phone;

	public String getCn_Name() {
		return cn_name;
	}

	public String getLine_id() {
		return line_id;
	}

	public String getIncity_type() {
		return incity_type;
	}

	public String getIsShow() {
		return isShow;
	}

	public String getIncity_phone() {
		return incity_phone;
	}
}
