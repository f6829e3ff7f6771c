/*
 * Trip of a listed order: start and end points, passenger count, cargo volume and weight, and the
 * is_mutiple_oncar flag, each with a getter and setter.
 */
package com.dranevo.api.sdk.model.passanger.Return.MyOrderList;

/**
 * 订单行程：起终点与人数/货物
 */
public class Locations {
	public Start start;
	public End end;
	public int count;
	/**
	 * Volume and weight are strings here but ints in Elements, so converting between the two types
	 * needs parsing.
	 */
	public String volume;
	public String weight;
	public int is_mutiple_oncar;

	public Start getStart() {
		return start;
	}

	public void setStart(Start start) {
		this.start = start;
	}

	public End getEnd() {
		return end;
	}

	public void setEnd(End end) {
		this.end = end;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public int getIs_mutiple_oncar() {
		return is_mutiple_oncar;
	}

	public void setIs_mutiple_oncar(int is_mutiple_oncar) {
		this.is_mutiple_oncar = is_mutiple_oncar;
	}
}
