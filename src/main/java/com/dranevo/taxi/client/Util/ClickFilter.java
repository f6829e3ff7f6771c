/*
 * Throttles clicks with one static timestamp shared by all callers, so a pass from any screen
 * blocks every other caller for the window.
 */
package com.dranevo.taxi.client.Util;

/**
 * 防止重复点击
 */
public class ClickFilter {
	private static long lastTime = 0;

	/** 距上次放行超过 500ms 才放行 */
	public static boolean filter() {
		return filter(500);
	}

	/** @return true 放行 */
	public static synchronized boolean filter(long ms) {
		long now = System.currentTimeMillis();
		// Blocked calls leave lastTime unchanged, so steady tapping passes once per window rather
		// than being blocked forever.
		if (now - lastTime < ms) {
			return false;
		}
		lastTime = now;
		return true;
	}
}
