/*
 * Prefetches an image into ImageLoader's file and memory caches by loading it with no target view.
 */
package com.dranevo.taxi.client.Util;

import android.content.Context;

import com.dranevo.taxi.client.Util.ImageLoad.ImageLoader;

/**
 * 预先下载并缓存网络图片
 */
public class HttpBitmap {
	public static void getHttpBitmap(Context context, String url) {
		new ImageLoader(context).DisplayImage(url, null, false);
	}
}
