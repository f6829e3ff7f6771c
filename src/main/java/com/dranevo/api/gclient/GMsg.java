package com.dranevo.api.gclient;

/**
 * 推送消息的键：{"type":int, "jmsg":{"data":"<JSON 字符串>", "msgs":[{"data":"<JSON 字符串>"}]}}
 */
public class GMsg {
	/** 消息类型（int） */
	public static final String msg_type = "type";
	/** 消息体（对象） */
	public static final String msg_jmsg = "jmsg";
	/** 消息数据（JSON 字符串） */
	public static final String msg_data = "data";
	/** 消息数组 */
	public static final String msg_msgs = "msgs";
	/** 数据中的优惠券数组 */
	public static final String msg_list = "list";
	/** 数据中的订单号 */
	public static final String msg_order_id = "order_id";
}
