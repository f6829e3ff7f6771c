/*
 * User profile reply with name, phone and sex, all strings.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 用户资料
 */
public class Info {
	public String user_name;
	public String phone;
	public String sex;
}
