/*
 * Per-business-type prices: each entry holds a type code, an incity value and a long price.
 */
package com.dranevo.api.sdk.model.passanger.Return;

import java.util.List;

/**
 * 各业务类型的价格（省钱提示）
 */
public class PriceAll {
	public List<PriceAllDetail> list;

	public List<PriceAllDetail> getList() {
		return list;
	}

	public static class PriceAllDetail {
		/** 0 拼车，1 包车，2 快件，3 市内 */
		public int type;
		public int incity;
		public long price;
	}
}
