/*
 * Organisation entity holding its own id, a name, and the id of its parent organisation.
 */
package com.dranevo.api.sdk.model.official.passanger.Return;

/**
 * 组织实体
 */
public class Official_ORG {
	public String org_id;
	public String name;
	public String parent_id;
}
