/*
 * Holds a single global debug flag, off until some code sets it.
 */
package com.dranevo.androidapi.util;

/**
 * 调试开关
 */
public class DebugUtil {
	public static boolean isDebug = false;
}
