/*
 * Usage conditions of a coupon: allowed lines, usable type, order and time, pay mode, minimum sum,
 * business type and allowed car classes, all held as strings or string lists except car_class.
 * usableorder and usabletime have setters but no getters, so they are read through the public
 * fields.
 */
package com.dranevo.api.sdk.model.passanger.Return.Coupon;

import java.util.List;

/**
 * 优惠券使用条件
 */
public class Metadata {
	public List<String> usableline;
	public String usabletype;
	public String usableorder;
	public String usabletime;
	public String paymode;
	/**
	 * The minimum order sum is kept as a string and must be parsed before it can be compared with
	 * an amount.
	 */
	public String sum_low_limit;
	public String business_type;
	public List<CarClass> car_class;

	public List<String> getUsableline() {
		return usableline;
	}

	public void setUsableline(List<String> usableline) {
		this.usableline = usableline;
	}

	public String getUsabletype() {
		return usabletype;
	}

	public void setUsabletype(String usabletype) {
		this.usabletype = usabletype;
	}

	public void setUsableorder(String usableorder) {
		this.usableorder = usableorder;
	}

	public void setUsabletime(String usabletime) {
		this.usabletime = usabletime;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public String getSum_low_limit() {
		return sum_low_limit;
	}

	public void setSum_low_limit(String sum_low_limit) {
		this.sum_low_limit = sum_low_limit;
	}

	public String getBusinessType() {
		return business_type;
	}

	public void setBusinessType(String business_type) {
		this.business_type = business_type;
	}

	public List<CarClass> getCarClass() {
		return car_class;
	}

	public void setCarClass(List<CarClass> car_class) {
		this.car_class = car_class;
	}

	/** 可用车型（非静态内部类：new Metadata().new CarClass()） */
	public class CarClass {
		/**
		 * id has a setter but no getter; read it through the field.
		 */
		public String id;
		public String name;

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
