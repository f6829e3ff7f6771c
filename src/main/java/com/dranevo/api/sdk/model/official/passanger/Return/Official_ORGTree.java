/*
 * Response holder for an organization tree: a public list of Official_ORG entries that can be read
 * or replaced directly or through setList and getList.
 */
package com.dranevo.api.sdk.model.official.passanger.Return;

import java.util.List;

/**
 * 
 * @Title：Official_ORGTree.java
 * @Description：返回 组织实体列表
 */
public class Official_ORGTree {
	public List<Official_ORG> data;

	/**
	 * 设置返回的组织列表
	 * @param data
	 */
	public void setList(List<Official_ORG> data) {
		this.data =data;
	}
	/**
	 * 获取返回的组织列表
	 */
	public List<Official_ORG> getList(){
		return this.data;
	}
}
