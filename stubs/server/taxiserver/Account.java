/*
 * Registers handlers on the server's route table for the passenger account calls: server time and
 * version, the SMS code and login, the user, city lookup by name or position, campaigns, lines,
 * option lists and coupons. Coupons are per-user copies of coupons.txt rows, numbered from one
 * counter guarded by the class lock, and valid for the row's number of days. An order may take a
 * coupon only while it is unused and matches the row's line, order-type bits, in-city flag, daily
 * time window, minimum sum, business bits and car class. Coupon lists are read under the server's
 * lock and sorted largest sum first.
 */
package taxiserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import taxiserver.TaxiServer.Fail;
import taxiserver.TaxiServer.User;

/**
 * Stand-in for the taxi platform's server: server time and version, SMS codes and login, the user, cities and
 * lines, campaigns, short option lists and the user's coupons.
 */
final class Account {
	/** A coupon held by a user, made from a row of coupons.txt. */
	static final class Coupon {
		int id;
		String[] row;
		long enable, expire;
		String usedBy;

		int type() {
			return Integer.parseInt(row[1]);
		}

		int sum() {
			return Integer.parseInt(row[2]);
		}

		JsonObject json(Data data) {
			JsonObject meta = new JsonObject();
			JsonArray lines = new JsonArray();
			for (String l : row[4].split(",")) {
				lines.add(l.trim());
			}
			meta.add("usableline", lines);
			meta.addProperty("usabletype", row[5]);
			meta.addProperty("usableorder", row[6]);
			meta.addProperty("usabletime", row[7]);
			meta.addProperty("paymode", row[8]);
			meta.addProperty("sum_low_limit", row[9]);
			meta.addProperty("business_type", row[10]);
			JsonArray cars = new JsonArray();
			for (String c : row[11].split(",")) {
				if (c.equals("*")) {
					cars.add("*");
					continue;
				}
				JsonObject car = new JsonObject();
				car.addProperty("id", c);
				for (Data.Tariff t : data.tariffs) {
					if (t.classId.equals(c)) {
						car.addProperty("name", t.className);
					}
				}
				cars.add(car);
			}
			meta.add("car_class", cars);
			JsonObject o = new JsonObject();
			o.addProperty("id", id);
			o.addProperty("sum", String.valueOf(sum()));
			o.addProperty("tag", row[0]);
			o.addProperty("type", String.valueOf(type()));
			o.addProperty("expire_time", String.valueOf(expire / 1000));
			o.addProperty("enable_time", String.valueOf(enable / 1000));
			o.addProperty("use_limit", row[7].equals("*") ? "" : row[7]);
			o.addProperty("metadata", meta.toString());
			return o;
		}

		/** Whether the coupon serves an order of that type, line, time (ms), sum (yuan), business type and class. */
		boolean usable(Data data, int orderType, String lineId, long ms, double sumYuan, int business, String classId) {
			if (usedBy != null || ms < enable || ms >= expire) {
				return false;
			}
			if (!row[4].equals("*") && !(',' + row[4] + ',').contains(',' + lineId + ',')) {
				return false;
			}
			int bit = orderType == 3 ? 8 : 1 << Math.max(0, Math.min(2, orderType));
			if (!row[5].equals("*") && (Integer.parseInt(row[5]) & bit) == 0) {
				return false;
			}
			Data.Line l = data.line(lineId);
			boolean incity = l != null ? l.incity() : orderType == 3;
			if (!row[6].equals("*") && !row[6].equals(incity ? "0" : "1")) {
				return false;
			}
			if (!row[7].equals("*")) {
				String[] w = row[7].split("-");
				int s = Data.secondOfDay(ms) / 60, from = minutes(w[0]), to = minutes(w[1]);
				if (from <= to ? s < from || s >= to : s < from && s >= to) {
					return false;
				}
			}
			if (sumYuan < Double.parseDouble(row[9])) {
				return false;
			}
			if (!row[10].equals("*") && business >= 0 && (Integer.parseInt(row[10]) & (1 << business)) == 0) {
				return false;
			}
			return row[11].equals("*") || classId == null || classId.length() == 0
					|| (',' + row[11] + ',').contains(',' + classId + ',');
		}

		private static int minutes(String hhmm) {
			String[] p = hhmm.trim().split(":");
			return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
		}
	}

	private static int nextCoupon = 1;

	/** A new user's welcome coupons, from coupons.txt. */
	static void giveCoupons(TaxiServer s, User u) {
		long now = System.currentTimeMillis();
		for (String[] r : s.data.coupons) {
			Coupon c = new Coupon();
			synchronized (Account.class) {
				c.id = nextCoupon++;
			}
			c.row = r;
			c.enable = now;
			c.expire = now + Long.parseLong(r[3]) * 86400000L;
			u.coupons.add(c);
		}
	}

	static void register(final TaxiServer s) {
		final Data data = s.data;
		s.routes.put("config/svconfig", (req, res) -> res.addProperty("time_stamp", System.currentTimeMillis() / 1000));
		s.routes.put("config/version", (req, res) -> {
			res.addProperty("version", data.conf("version", "1.0.0"));
			res.addProperty("force_update", data.confInt("force_update", 0));
			res.addProperty("description", data.conf("version_description", ""));
			res.addProperty("url", data.conf("version_url", ""));
		});
		s.routes.put("passenger/code", (req, res) -> {
			String phone = TaxiServer.str(req, "phone");
			if (!phone.matches("1\\d{10}")) {
				throw new Fail(-10103, "手机号码不正确");
			}
			res.addProperty("first_login", !s.registered(phone));
			s.sendCode(phone);
		});
		s.routes.put("passenger/login", (req, res) -> {
			TaxiServer.Session session = s.login(TaxiServer.str(req, "phone"), TaxiServer.str(req, "code"));
			res.addProperty("uid", session.uid);
			res.addProperty("access_token", session.token);
			res.addProperty("need_fetch_pic", "");
		});
		s.routes.put("passenger/get_user", (req, res) -> {
			User u = s.user(req);
			JsonObject info = new JsonObject();
			info.addProperty("user_name", u.name);
			info.addProperty("phone", u.phone);
			info.addProperty("sex", u.sex);
			res.add("info", info);
		});
		s.routes.put("passenger/location_info", (req, res) -> {
			s.user(req, true);
			Data.City c = data.city(TaxiServer.str(req, "city"));
			JsonObject loc = TaxiServer.obj(req, "cur_location");
			if (c == null && loc != null) {
				c = data.cityAt(TaxiServer.num(loc, "lat", 0), TaxiServer.num(loc, "lng", 0));
			}
			res.addProperty("service_phone", c != null && c.phone.length() > 0 ? c.phone : data.conf("service_phone", ""));
			res.addProperty("launch_page", c != null ? c.launch : "");
		});
		s.routes.put("passenger/start_up", (req, res) -> {
			User u = s.user(req, true);
			TaxiServer.log("start-up of " + (u == null ? "a guest" : u.uid) + " in " + TaxiServer.str(req, "province"));
		});
		s.routes.put("passenger/activity", (req, res) -> {
			s.user(req, true);
			Data.City c = data.city(TaxiServer.str(req, "city"));
			JsonArray list = new JsonArray();
			String icon = "";
			long interval = 0;
			for (String[] r : data.activities) {
				if (r[0].equals("*") || c != null && r[0].equals(c.name)) {
					JsonObject a = new JsonObject();
					a.addProperty("title", r[1]);
					a.addProperty("image", r[2]);
					a.addProperty("url", r[3]);
					list.add(a);
					if (icon.length() == 0) {
						icon = r[2];
					}
					interval = Math.max(interval, Long.parseLong(r[4]));
				}
			}
			res.addProperty("activity_lauch_icon", icon);
			res.addProperty("interval", interval);
			res.add("list", list);
		});
		s.routes.put("passenger/line", (req, res) -> {
			s.user(req, true);
			JsonArray list = new JsonArray();
			for (Data.City c : data.cities) {
				JsonArray to = new JsonArray();
				// the in-city line first: its incity_type decides how the city orders
				List<Data.Line> lines = new ArrayList<Data.Line>();
				for (Data.Line l : data.lines) {
					if (l.from.equals(c.name)) {
						lines.add(l.incity() ? 0 : lines.size(), l);
					}
				}
				for (Data.Line l : lines) {
					JsonObject t = new JsonObject();
					t.addProperty("cn_name", l.to);
					t.addProperty("line_id", l.id);
					t.addProperty("incity_type", l.incityType);
					t.addProperty("isShow", l.isShow);
					t.addProperty("incity_phone", l.phone);
					to.add(t);
				}
				JsonObject o = new JsonObject();
				o.addProperty("cn_name", c.name);
				o.addProperty("is_city", c.isCity);
				o.add("to_city", to);
				list.add(o);
			}
			res.add("list", list);
		});
		s.routes.put("passenger/cancel_reason_list", (req, res) -> {
			s.user(req);
			JsonArray list = new JsonArray();
			String[] reasons = data.conf("cancel_reasons", "").split("\\|");
			for (int i = 0; i < reasons.length; i++) {
				JsonObject o = new JsonObject();
				o.addProperty("id", i + 1);
				o.addProperty("reason", reasons[i]);
				list.add(o);
			}
			res.add("list", list);
		});
		s.routes.put("passenger/weight", (req, res) -> options(s, req, res, "weights"));
		s.routes.put("passenger/volumn", (req, res) -> options(s, req, res, "volumes"));
		s.routes.put("passenger/coupon_count", (req, res) -> {
			User u = s.user(req, true);
			int count = 0;
			double sum = 0;
			long now = System.currentTimeMillis();
			if (u != null) {
				synchronized (s) {
					for (Coupon c : u.coupons) {
						if (c.usedBy == null && now < c.expire) {
							count++;
							sum += c.sum();
						}
					}
				}
			}
			res.addProperty("count", count);
			res.addProperty("totalsum", sum);
		});
		s.routes.put("passenger/coupon_usable", (req, res) -> {
			User u = s.user(req, true);
			List<Coupon> found = new ArrayList<Coupon>();
			if (u != null) {
				long ms = TaxiServer.num(req, "ordertime", 0) > 0 ? (long) TaxiServer.num(req, "ordertime", 0) * 1000
						: System.currentTimeMillis();
				synchronized (s) {
					for (Coupon c : u.coupons) {
						// ordertype -1: the "my coupons" page asks for every unused, unexpired coupon
						if (TaxiServer.integer(req, "ordertype", 3) == -1 ? c.usedBy == null && ms < c.expire
								: c.usable(data, TaxiServer.integer(req, "ordertype", 3), TaxiServer.str(req, "lineid"), ms,
								TaxiServer.num(req, "ordersum", 0), TaxiServer.integer(req, "business_type", -1),
								TaxiServer.str(req, "car_class_id"))) {
							found.add(c);
						}
					}
				}
			}
			// the biggest saving first: the app preselects the first one
			Collections.sort(found, (a, b) -> b.sum() - a.sum());
			JsonArray list = new JsonArray();
			for (Coupon c : found) {
				list.add(c.json(data));
			}
			res.add("coupons", list);
		});
	}

	private static void options(TaxiServer s, JsonObject req, JsonObject res, String key) throws Fail {
		s.user(req);
		JsonArray list = new JsonArray();
		for (String v : s.data.conf(key, "").split("\\|")) {
			list.add(v);
		}
		res.add("list", list);
	}
}
