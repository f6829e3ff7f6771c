/*
 * Usable-sale result: one Price.Pricedetail, which Gson builds through JsonBuild's
 * InstanceCreator.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 可用优惠（立减）结果
 */
public class UsableSale {
	public Price.Pricedetail price_detail;
}
