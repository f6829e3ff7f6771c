/*
 * Push message body: msgs lists Data items, and Data is what GClient parses from a message's
 * jmsg.data string before handing it to the listener.
 */
package com.dranevo.api.sdk.model.passanger.Return.Jmsg;

import java.util.List;

/**
 * 推送消息体 jmsg
 */
public class Msgs {
	public List<Data> msgs;

	/** 推送消息数据（jmsg.data） */
	public static class Data {
		public String order_id;
		public String text;
		/** HTML 内容 */
		public String content;
		public int order_type;
		public int count;
		/**
		 * Paired old and new values of the price, the mile price and the time price.
		 */
		public double old_price;
		public double new_price;
		public double old_mile_price;
		public double new_mile_price;
		public double old_time_price;
		public double new_time_price;

		public String getOrder_id() {
			return order_id;
		}

		public String getText() {
			return text;
		}

		public String getContent() {
			return content;
		}
	}
}
