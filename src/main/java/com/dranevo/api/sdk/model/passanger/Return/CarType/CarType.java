/*
 * Car-type reply holding a list of CarData entries, with constants for the calc_type and
 * business_type codes those entries carry.
 */
package com.dranevo.api.sdk.model.passanger.Return.CarType;

import java.util.List;

/**
 * 车型结果
 */
public class CarType {
	/** 计费方式：打表、计费（服务器按里程时长计价） */
	public static final int CALC_TYPE_dabiao = 0;
	public static final int CALC_TYPE_jifei = 1;
	/** 业务类型：单程、半日租、日租 */
	public static final int BUSUNESS_TYPE_dan = 0;
	public static final int BUSUNESS_TYPE_banri = 1;
	public static final int BUSUNESS_TYPE_ri = 2;

	public List<CarData> list;

	public List<CarData> getList() {
		return list;
	}
}
