/*
 * User-info result: Gson maps the answer's info object into one Info.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 用户信息结果
 */
public class User {
	public Info info;
}
