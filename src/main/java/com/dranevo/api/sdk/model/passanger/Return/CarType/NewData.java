/*
 * One car class on a line grouping its CarData entries, with lits_bussiness holding business type
 * codes as integers.
 */
package com.dranevo.api.sdk.model.passanger.Return.CarType;

import java.util.List;

/**
 * 按车型分组的车型数据（客户端生成）
 */
public class NewData {
	public String class_id;
	public String line_id;
	public List<Integer> lits_bussiness;
	public List<CarData> list;

	public List<CarData> getList() {
		return list;
	}

	public void setList(List<CarData> list) {
		this.list = list;
	}
}
