/*
 * One suggested pick-up point; da_point lists longitude before latitude, the same order as the
 * Location(lng, lat) constructor.
 */
package com.dranevo.api.sdk.model.passanger.Return;

import java.util.List;

/**
 * 一个推荐上车点
 */
public class GetNearbysPoints {
	/** 1 专属上车点 */
	public int exclusive;
	/** 距离（米） */
	public double dis;
	/** [lng, lat] */
	public List<Double> da_point;
	public String da_address;
	public String da_name;
}
