/*
 * Nearby-driver result: Gson fills list from the NearByDriverNet answer, one DriverDetails per
 * driver.
 */
package com.dranevo.api.sdk.model.passanger.Return;

import java.util.ArrayList;

/**
 * 附近司机
 */
public class NearByDriver {
	public ArrayList<DriverDetails> list;

	public ArrayList<DriverDetails> getList() {
		return list;
	}

	public static class DriverDetails {
		public String driver_id;
		/**
		 * Coordinates stay strings; parse them before any arithmetic.
		 */
		public String lat;
		public String lng;

		public String getLat() {
			return lat;
		}

		public String getLng() {
			return lng;
		}
	}
}
