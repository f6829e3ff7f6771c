/*
 * Activity reply: an entry icon address, a popup interval and a list of items, each with a title,
 * an image address and a detail-page address.
 */
package com.dranevo.api.sdk.model.passanger.Return;

import java.util.List;

/**
 * 活动内容
 */
public class ActivityContent {
	/** 活动入口图标地址 */
	public String activity_lauch_icon;
	/** 弹窗间隔（秒） */
	public long interval;
	public List<Item> list;

	public List<Item> getList() {
		return list;
	}

	/**
	 * Static nested, so items can be created without an enclosing ActivityContent.
	 */
	public static class Item {
		public String title;
		/** 图片地址 */
		public String image;
		/** 详情页地址 */
		public String url;
	}
}
