/*
 * Wrapper around a list of NewData groups, with a setter so client code can fill it.
 */
package com.dranevo.api.sdk.model.passanger.Return.CarType;

import java.util.List;

/**
 * 按车型分组的车型列表（客户端生成）
 */
public class NewCarType {
	public List<NewData> list;

	public List<NewData> getList() {
		return list;
	}

	public void setList(List<NewData> list) {
		this.list = list;
	}
}
