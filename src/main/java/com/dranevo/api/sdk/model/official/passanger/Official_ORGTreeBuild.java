/*
 * Request parameters for fetching an organization tree: organization id, opuid, depth and
 * including_removed flag, built on BaseRequest with an Android Context.
 */
package com.dranevo.api.sdk.model.official.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 
 * @Title：Official_ORGTreeBuild.java
 * @Description：组织树请求参数
 */
public class Official_ORGTreeBuild extends BaseRequest {

	public String org_id;
	public String opuid;
	public int depth;
	public int including_removed;

	public Official_ORGTreeBuild(Context context) {
		super(context);
	}

}
