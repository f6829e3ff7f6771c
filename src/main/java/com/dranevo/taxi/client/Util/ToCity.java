/*
 * Keeps the opened lines in two static city lists, in-city (SN) and intercity (CJ). They load
 * lazily from LineDB and are replaced when setLines saves new lines from the server. Lookups
 * compare names through getCityName, so a trailing 市 is ignored. They read through getList, which
 * hands out a copy made under the class lock, and getToCity, getLine and isDistrictExist walk
 * those copies to find destinations, line ids and departure cities.
 */
package com.dranevo.taxi.client.Util;

import android.content.Context;

import com.dranevo.api.sdk.model.comm.returns.line.Cities;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.taxi.client.DB.LineDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路城市查询（可在子线程调用）。SN 城内线路，CJ 城际线路
 */
public class ToCity {
	/**
	 * Guarded by the ToCity.class lock in getList and setLines.
	 */
	public static List<Cities> citieslist_SN = new ArrayList<Cities>();
	public static List<Cities> citieslist_CJ = new ArrayList<Cities>();

	/** 缓存为空时从 LineDB 读 */
	static synchronized List<Cities> getList(Context context, boolean isCity) {
		List<Cities> list = isCity ? citieslist_SN : citieslist_CJ;
		// If LineDB is empty too, every call reads the DB again.
		if (list.isEmpty()) {
			list.addAll(new LineDB(context).readAllDB(isCity));
		}
		// Returns a copy, so callers can iterate without holding the lock.
		return new ArrayList<Cities>(list);
	}

	/**
	 * 保存服务器返回的线路：每个出发城市拆成城内（目的地与出发城市同名）和城际两部分，
	 * 写入 LineDB 并替换缓存
	 */
	public static void setLines(Context context, List<Cities> list) {
		List<Cities> sn = new ArrayList<Cities>();
		List<Cities> cj = new ArrayList<Cities>();
		if (list != null) {
			for (Cities c : list) {
				Cities c_sn = copy(c);
				Cities c_cj = copy(c);
				if (c.getTo_CityList() != null) {
					for (To_Cities to : c.getTo_CityList()) {
						// A destination with the same name as its departure city is in-city, e.g.
						// A to A goes to SN and A to B goes to CJ.
						boolean incity = getCityName(to.getCn_Name()).equals(getCityName(c.getCn_Name()));
						(incity ? c_sn : c_cj).to_city.add(to);
					}
				}
				// A departure city with no entries of one kind is left out of that list.
				if (!c_sn.to_city.isEmpty()) {
					sn.add(c_sn);
				}
				if (!c_cj.to_city.isEmpty()) {
					cj.add(c_cj);
				}
			}
		}
		// The DB is written first and outside the lock, and only then are the cached lists
		// swapped.
		new LineDB(context).onWriteDB(sn, cj);
		synchronized (ToCity.class) {
			citieslist_SN.clear();
			citieslist_SN.addAll(sn);
			citieslist_CJ.clear();
			citieslist_CJ.addAll(cj);
		}
	}

	private static Cities copy(Cities c) {
		// Keeps the name and is_city but starts an empty to_city, so the server's list is never
		// modified.
		Cities n = new Cities();
		n.cn_name = c.cn_name;
		n.is_city = c.is_city;
		n.to_city = new ArrayList<To_Cities>();
		return n;
	}

	/**
	 * 出发城市的目的地列表；没有该城市时为空列表
	 */
	public static ArrayList<To_Cities> getToCity(Context context, String startCity, boolean isCity) {
		ArrayList<To_Cities> to_list = new ArrayList<To_Cities>();
		String name = getCityName(startCity);
		for (Cities c : getList(context, isCity)) {
			if (getCityName(c.getCn_Name()).equals(name) && c.getTo_CityList() != null) {
				to_list.addAll(c.getTo_CityList());
				// Only the first city whose name matches is used.
				break;
			}
		}
		return to_list;
	}

	/**
	 * 目的城市的线路 id；没有线路时为 null
	 */
	public static String getLine(ArrayList<To_Cities> to_citylist, String city) {
		if (to_citylist == null) {
			return null;
		}
		String name = getCityName(city);
		for (To_Cities to : to_citylist) {
			if (getCityName(to.getCn_Name()).equals(name)) {
				return to.getLine_id();
			}
		}
		return null;
	}

	/**
	 * 区县是否是开通线路的出发城市
	 */
	public static boolean isDistrictExist(Context context, String district, boolean isCity) {
		if (district == null || district.trim().equals("")) {
			return false;
		}
		String name = getCityName(district);
		for (Cities c : getList(context, isCity)) {
			if (getCityName(c.getCn_Name()).equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 去市：用于比较城市名，"厦门市" 与 "厦门" 相同
	 */
	public static String getCityName(String city) {
		if (city == null) {
			return "";
		}
		city = city.trim();
		// The length > 1 check keeps a lone 市 as it is.
		if (city.length() > 1 && city.endsWith("市")) {
			city = city.substring(0, city.length() - 1);
		}
		return city;
	}

	/**
	 * "城市 地址"（旧格式 "城市-地址"）中的城市
	 */
	public static String getCity(String addressName) {
		if (addressName == null) {
			return "";
		}
		// A space is checked first, then a tab, then a hyphen, e.g. "A-B C" gives "A-B".
		if (addressName.contains(" ")) {
			return addressName.substring(0, addressName.indexOf(" "));
		} else if (addressName.contains("\t")) {
			return addressName.substring(0, addressName.indexOf("\t"));
		} else if (addressName.contains("-")) {
			return addressName.substring(0, addressName.indexOf("-"));
		}
		return addressName;
	}
}
