/*
 * Checks that a string is an 11-digit number starting with 1.
 */
package com.dranevo.taxi.client.Util;

public class Phone {
	/** 11 位手机号，以 1 开头 */
	public static boolean isPhoneNumberValid(String phone) {
		return phone != null && phone.matches("^1\\d{10}$");
	}
}
