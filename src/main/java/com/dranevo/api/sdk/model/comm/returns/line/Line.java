/*
 * Line list reply: the departure cities, each with its reachable destinations.
 */
package com.dranevo.api.sdk.model.comm.returns.line;

import java.util.List;

/**
 * 线路列表结果（LineNet）
 */
public class Line {
	public List<Cities> list;

	public List<Cities> getList() {
		return list;
	}
}
