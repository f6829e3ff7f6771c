/*
 * Quote result from PriceNet: Gson fills the price, line id, breakdown and failure note by JSON
 * key name.
 */
package com.dranevo.api.sdk.model.passanger.Return;

/**
 * 取价结果（价格单位：分）
 */
public class Price {
	public int price;
	public Detail detail;
	/**
	 * Gson can build this inner-class value only through JsonBuild's InstanceCreator, which
	 * supplies a fresh Price as outer instance.
	 */
	public Pricedetail price_detail;
	/** 失败（-10）时的说明 */
	public Note note;

	public int getPrice() {
		return price;
	}

	public Detail getDetail() {
		return detail;
	}

	public Pricedetail getPrice_detail() {
		return price_detail;
	}

	public Note getNote() {
		return note;
	}

	public static class Detail {
		public String line_id;

		public String getLine_id() {
			return line_id;
		}
	}

	/** 价格明细（非静态内部类：mPrice.new Pricedetail()） */
	public class Pricedetail {
		public String price_id;
		/** 基础折扣，百分比，100 为不打折 */
		public double base_discount = 100;
		public int sale_type;
		public double sale_amount;
		public String sale_id;
		public long combo_price;
		public long formula_price;
		public int pay_mode;
		public double base_price;
	}

	public static class Note {
		/**
		 * A String here, unlike the int price of the outer class.
		 */
		public String price;
		public String msg;
		/** "1" 市内 */
		public String incity;
		public String line_id;

		public String getPrice() {
			return price;
		}

		public String getMsg() {
			return msg;
		}

		public String getIncity() {
			return incity;
		}

		public String getLine_id() {
			return line_id;
		}
	}
}
