/*
 * Weight or volume options request: no fields of its own, only BaseRequest's Context constructor.
 */
package com.dranevo.api.sdk.model.passanger;

import android.content.Context;

import com.dranevo.api.sdk.model.base.BaseRequest;

/**
 * 货物重量/体积选项请求
 */
public class WeightOrVolumnBuild extends BaseRequest {

	public WeightOrVolumnBuild(Context context) {
		super(context);
	}
}
