/*
 * Price breakdown of an order: pay-gate and pay-mode constants, base and sale discounts, totals
 * and fee parts. Most fields have a getter that returns them unchanged; pay_mode, formula_price,
 * price_id and sale_id are read straight from their public fields.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 订单的价格明细（金额单位：分）
 */
public class PriceDetail {
	/**
	 * Strings that pay_gate may hold; LINE matches the gateway value that Pay.Detail marks as
	 * offline payment.
	 */
	public static final String ALIPAY = "alipay";
	public static final String WEIXIN = "weixin";
	public static final String WEIXIN_JSAPI = "weixin_jsapi";
	public static final String WEIXIN_NATIVE = "weixin_native";
	public static final String LINE = "line";

	/** 支付方式：未支付、线上、线下 */
	public static final int INT_NOLINE = 0;
	public static final int INT_ONLINE = 1;
	public static final int INT_LINE = 2;

	/**
	 * Compare with INT_NOLINE, INT_ONLINE or INT_LINE.
	 */
	public int pay_mode;
	/** 基础折扣，百分比 */
	public String base_discount;
	public double base_price;
	public long formula_price;
	public long combo_price;
	public String price_id;
	public int sale_type;
	public double sale_amount;
	public String sale_id;

	/** 应付总额 */
	public double total;
	/** 实付金额，-1 未知 */
	public double actual_price = -1;
	public double price;
	/** 优惠券抵扣 */
	public double discount_amt;
	public double metered_fee;
	public double mile_price;
	public double time_price;
	public double highwey_fee;
	public double package_fee;
	public double child_fee;
	public double over_distance;
	public double schedule_fee;
	/** 支付渠道：ALIPAY、WEIXIN… */
	public String pay_gate;

	public double getTotal() {
		return total;
	}

	/**
	 * Returns -1 whenever nothing has set actual_price, so check for it before showing an amount.
	 */
	public double getActual_price() {
		return actual_price;
	}

	public double getPrice() {
		return price;
	}

	public double getDiscountAmt() {
		return discount_amt;
	}

	public double getMetered_fee() {
		return metered_fee;
	}

	public long getCombo_price() {
		return combo_price;
	}

	public double getMile_price() {
		return mile_price;
	}

	public double getTime_price() {
		return time_price;
	}

	public double getBasePrice() {
		return base_price;
	}

	public double getHighwey_fee() {
		return highwey_fee;
	}

	public double getPackage_fee() {
		return package_fee;
	}

	public double getChild_fee() {
		return child_fee;
	}

	public double getOver_distance() {
		return over_distance;
	}

	public double getSchedule_fee() {
		return schedule_fee;
	}

	public int getSaleType() {
		return sale_type;
	}

	public double getSaleAmount() {
		return sale_amount;
	}

	/**
	 * Returns the raw String; Price.Pricedetail keeps base_discount as a double, so parse this
	 * before arithmetic.
	 */
	public String getBaseDiscount() {
		return base_discount;
	}

	public String getPay_gate() {
		return pay_gate;
	}
}
