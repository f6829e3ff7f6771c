/*
 * Metered fare estimate: a price breakdown with the total, the miles and the minutes.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 计费模式预估结果
 */
public class MeteredFee {
	public Price.Pricedetail price_detail;
	/** 预估总价（分） */
	public double total_price;
	/** 预估里程（米） */
	public double miles;
	/** 预估时长（分钟） */
	public double minutes;
}
