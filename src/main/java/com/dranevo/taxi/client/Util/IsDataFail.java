/*
 * Reports whether a data status published to observers is FAIL.
 */
package com.dranevo.taxi.client.Util;

import com.dranevo.taxi.client.Bean.Message.ObserverListener;

public class IsDataFail {
	public static boolean isDataFail(ObserverListener.DATA_STATUS data_status) {
		return data_status == ObserverListener.DATA_STATUS.FAIL;
	}
}
