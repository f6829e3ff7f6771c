/*
 * One trip segment of an order: start and end points plus passenger count, cargo weight and
 * volume, and the is_mutiple_oncar flag, all read through getters. Weight and volume are ints
 * here, but strings in Locations.
 */
package com.dranevo.api.sdk.model.passanger.Return;

import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.End;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Start;

/**
 * 订单的一段行程（起点、终点、人数/货物）
 */
public class Elements {
	public int weight;
	public int volume;
	public int count;
	public int is_mutiple_oncar;
	public Start start;
	public End end;

	public Start getStart() {
		return start;
	}

	public End getEnd() {
		return end;
	}

	public int getCount() {
		return count;
	}

	public int getVolume() {
		return volume;
	}

	public int getWeight() {
		return weight;
	}

	public int getIs_mutiple_oncar() {
		return is_mutiple_oncar;
	}
}
