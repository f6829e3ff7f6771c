package com.dranevo.api.gclient.msg;

/**
 * 标记接口：接收优惠券推送（type 40）的界面
 */
public interface CouponMsg {
}
