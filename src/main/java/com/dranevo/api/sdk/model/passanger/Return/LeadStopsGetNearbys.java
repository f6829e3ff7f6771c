/*
 * Nearby pick-up points reply, holding the suggested points as a list.
 */
package com.dranevo.api.sdk.model.passanger.Return;

import java.util.List;

/**
 * 推荐上车点
 */
public class LeadStopsGetNearbys {
	public List<GetNearbysPoints> points;
}
