/*
 * A coupon record exposed through getters and setters, with metadata holding its usage conditions.
 * compareTo orders first by sum, largest first, and then by expire, which turns the expire_time
 * string into a number so it can be compared.
 */
package com.dranevo.api.sdk.model.passanger.Return.Coupon;

/**
 * 一张优惠券；排序：面额大的在前，面额相同时先到期的在前（0 不过期，排后）
 */
public class Coupons implements Comparable<Coupons> {
	public int id;
	public int sum;
	public String tag;
	/** 0/3 抵扣，1 折扣，2 一口价 */
	public int type;
	/** 到期时间（秒），"0" 不过期 */
	public String expire_time;
	public String enable_time;
	public String use_limit;
	public Metadata metadata;
	public String line_CN;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getEnable_time() {
		return enable_time;
	}

	public void setEnable_time(String enable_time) {
		this.enable_time = enable_time;
	}

	public String getUseLimit() {
		return use_limit;
	}

	public void setUseLimit(String use_limit) {
		this.use_limit = use_limit;
	}

	public Metadata getMetadata() {
		return metadata;
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

	public String getLine_CN() {
		return line_CN;
	}

	public void setLine_CN(String line_CN) {
		this.line_CN = line_CN;
	}

	/**
	 * Maps 0, null and unparseable expire_time values to Long.MAX_VALUE, so such coupons sort
	 * after every dated coupon of the same sum.
	 */
	private static long expire(Coupons c) {
		try {
			long t = Long.parseLong(c.expire_time);
			return t == 0 ? Long.MAX_VALUE : t;
		} catch (Exception e) {
			return Long.MAX_VALUE;
		}
	}

	@Override
	public int compareTo(Coupons another) {
		if (sum != another.sum) {
			// The larger sum comes first: sums 50 and 20 give -1, placing the 50 coupon ahead.
			return sum > another.sum ? -1 : 1;
		}
		long a = expire(this), b = expire(another);
		// Equal sums with expiries 1700 and 1800 return -1, so the 1700 coupon sorts first; two
		// non-expiring coupons compare equal.
		return a < b ? -1 : (a == b ? 0 : 1);
	}
}
