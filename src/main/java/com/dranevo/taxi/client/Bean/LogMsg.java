/*
 * Holds the tag string used for location log messages.
 */
package com.dranevo.taxi.client.Bean;

/**
 * 日志标签
 */
public class LogMsg {
	public static String LOCATION = "location";
}
