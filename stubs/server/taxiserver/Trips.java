package taxiserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import taxiserver.TaxiServer.Fail;

/**
 * Stand-in for the taxi platform's server: car classes and fares of a trip (great-circle distance, tariffs, night
 * rates), sales, nearby simulated drivers and recommended pick-up points.
 */
final class Trips {
	/** A quoted fare: line, the fare before discount (fen) and the tariff it came from (null for line fares). */
	static final class Quote {
		Data.Line line;
		long fare;
		Data.Tariff tariff;
	}

	static double lat(JsonObject loc) {
		return TaxiServer.num(loc, "lat", 0);
	}

	static double lng(JsonObject loc) {
		return TaxiServer.num(loc, "lng", 0);
	}

	/** Location of an element's start or end. */
	static JsonObject where(JsonObject element, String end) {
		JsonObject o = TaxiServer.obj(element, end);
		return o == null ? new JsonObject() : TaxiServer.obj(o, "location");
	}

	static double metres(JsonObject a, JsonObject b) {
		return Data.distance(lat(a), lng(a), lat(b), lng(b));
	}

	/**
	 * The fare of the trip a price/order request describes (elements, order_type, origin_type 98 = ride-along,
	 * car_class_id, appoint_time, line_id). -10 when no line serves it or the line has no such fare; the note
	 * then says to call when the line is ordered by phone.
	 */
	static Quote quote(Data data, JsonObject req) throws Fail {
		JsonArray elements = TaxiServer.arr(req, "elements");
		if (elements.size() == 0) {
			throw new Fail(-10, "缺少起点和终点");
		}
		int type = TaxiServer.integer(req, "order_type", 3);
		boolean sf = TaxiServer.integer(req, "origin_type", 0) == 98 || TaxiServer.integer(req, "order_origin", 0) == 98;
		String classId = TaxiServer.str(req, "car_class_id");
		long ms = Data.time(TaxiServer.str(req, "appoint_time"));
		JsonObject s0 = where(elements.get(0).getAsJsonObject(), "start");
		JsonObject e0 = where(elements.get(0).getAsJsonObject(), "end");
		Quote q = new Quote();
		q.line = data.line(TaxiServer.str(req, "line_id"));
		if (q.line == null) {
			q.line = type == 3 ? data.lineAt(lat(s0), lng(s0), lat(s0), lng(s0)) : data.lineAt(lat(s0), lng(s0), lat(e0), lng(e0));
		}
		if (q.line == null) {
			throw new Fail(-10, "该线路暂未开通");
		}
		if (!q.line.incityType.equals("1")) {
			// no "price": the app offers chartering at a note's price, and a line ordered by phone has none
			JsonObject note = new JsonObject();
			note.addProperty("msg", "该线路请电话叫车：" + q.line.phone);
			note.addProperty("incity", q.line.incity() ? "1" : "0");
			note.addProperty("line_id", q.line.id);
			JsonObject extra = new JsonObject();
			extra.add("note", note);
			throw new Fail(-10, "该线路请电话叫车", extra);
		}
		for (JsonElement el : elements) {
			JsonObject e = el.getAsJsonObject();
			double m = metres(where(e, "start"), where(e, "end"));
			long fare;
			if (type == 1 || type == 3) {
				// the class asked for (its single trip unless a business type is given), else the cheapest priced one
				Data.Tariff t = null;
				int business = TaxiServer.integer(req, "business_type", -1);
				boolean anyClass = classId.length() == 0 || classId.equals("allcarclass");
				for (Data.Tariff c : data.tariffs(q.line, type)) {
					boolean ok = anyClass ? c.calcType == 1 && c.businessType == Math.max(0, business) && (t == null || c.combo < t.combo)
							: c.classId.equals(classId) && (business < 0 ? t == null || c.businessType < t.businessType : c.businessType == business);
					if (ok) {
						t = c;
					}
				}
				if (t == null) {
					throw new Fail(-10, "暂无该车型报价");
				}
				q.tariff = t;
				fare = t.calcType == 0 ? 0 : Data.meteredFee(t, m, data.minutes(m), ms);
			} else {
				fare = data.lineFare(q.line, type, sf, m, TaxiServer.integer(e, "count", 1), ms);
			}
			if (fare < 0) {
				throw new Fail(-10, "该线路暂无报价");
			}
			q.fare += fare;
		}
		return q;
	}

	/** Price.Pricedetail of a fare. */
	static JsonObject priceDetail(Data data, Quote q, int type) {
		JsonObject d = new JsonObject();
		d.addProperty("price_id", q.tariff != null ? q.tariff.priceId() : "L" + q.line.id + "_" + type);
		d.addProperty("base_discount", (double) data.confInt("base_discount", 100));
		d.addProperty("sale_type", 0);
		d.addProperty("sale_amount", 0.0);
		d.addProperty("sale_id", "");
		d.addProperty("combo_price", q.tariff != null ? q.tariff.combo : 0);
		d.addProperty("formula_price", q.fare);
		d.addProperty("pay_mode", 0);
		d.addProperty("base_price", (double) q.fare);
		return d;
	}

	/** The fare after the base discount. */
	static long discounted(Data data, long fare) {
		return Math.round(fare * data.confInt("base_discount", 100) / 100.0);
	}

	static void register(final TaxiServer s) {
		final Data data = s.data;
		s.routes.put("passenger/car_type", (req, res) -> {
			s.user(req, true);
			int type = TaxiServer.integer(req, "order_type", 3);
			JsonObject a = TaxiServer.obj(req, "start_location"), b = TaxiServer.obj(req, "end_location");
			if (a == null) {
				throw new Fail(-17, "缺少起点");
			}
			if (type == 3 || b == null) {
				b = a;
			}
			Data.Line l = data.lineAt(lat(a), lng(a), lat(b), lng(b));
			if (l == null || !l.incityType.equals("1")) {
				throw new Fail(-17, "该线路暂未开通");
			}
			List<Data.Tariff> list = data.tariffs(l, type);
			if (list.isEmpty()) {
				throw new Fail(-10, "该线路暂无报价");
			}
			JsonArray out = new JsonArray();
			for (Data.Tariff t : list) {
				JsonObject o = new JsonObject();
				o.addProperty("car_class_id", t.classId);
				o.addProperty("line_id", l.id);
				o.addProperty("business_type", t.businessType);
				o.addProperty("class_name", t.className);
				o.addProperty("car_seats", t.carSeats);
				o.addProperty("car_level", t.carLevel);
				o.addProperty("car_type", t.carType);
				o.addProperty("calc_type", t.calcType);
				o.addProperty("class_url", "");
				o.addProperty("price_id", t.priceId());
				o.addProperty("combo_price", t.combo);
				o.addProperty("night_combo_price", t.nightCombo);
				o.addProperty("schedule_price", t.schedule);
				o.addProperty("night_schedule_price", t.schedule);
				o.addProperty("default_miles", t.defaultMiles);
				o.addProperty("night_default_miles", t.defaultMiles);
				o.addProperty("default_minutes", t.defaultMinutes);
				o.addProperty("night_default_minutes", t.defaultMinutes);
				o.addProperty("time_price", t.timePrice);
				o.addProperty("night_time_price", t.nightTimePrice);
				o.addProperty("mile_price", t.milePrice);
				o.addProperty("night_mile_price", t.nightMilePrice);
				o.addProperty("night_start_time", t.nightStart);
				o.addProperty("night_end_time", t.nightEnd);
				out.add(o);
			}
			res.add("list", out);
		});
		s.routes.put("passenger/metered_fee", (req, res) -> {
			s.user(req, true);
			Data.Tariff t = data.tariff(TaxiServer.str(req, "price_id"));
			if (t == null) {
				throw new Fail(-10, "暂无该车型报价");
			}
			double m = Math.max(0, TaxiServer.num(req, "miles", 0));
			double min = data.minutes(m);
			long ms = TaxiServer.num(req, "start_time", 0) > 0 ? (long) TaxiServer.num(req, "start_time", 0) * 1000
					: Data.time(TaxiServer.str(req, "appoint_time"));
			Quote q = new Quote();
			q.line = data.line(TaxiServer.str(req, "line_id"));
			if (q.line == null) {
				throw new Fail(-17, "该线路暂未开通");
			}
			q.tariff = t;
			q.fare = t.calcType == 0 ? 0 : Data.meteredFee(t, m, min, ms);
			res.add("price_detail", priceDetail(data, q, t.orderType));
			res.addProperty("total_price", (double) discounted(data, q.fare));
			res.addProperty("miles", m);
			res.addProperty("minutes", min);
		});
		s.routes.put("passenger/price", (req, res) -> {
			s.user(req, true);
			Quote q = quote(data, req);
			res.addProperty("price", discounted(data, q.fare));
			JsonObject detail = new JsonObject();
			detail.addProperty("line_id", q.line.id);
			res.add("detail", detail);
			res.add("price_detail", priceDetail(data, q, TaxiServer.integer(req, "order_type", 3)));
		});
		s.routes.put("passenger/usable_sale", (req, res) -> {
			s.user(req, true);
			long price = (long) TaxiServer.num(req, "price", 0);
			if (price <= 0) {
				try {
					price = discounted(data, quote(data, req).fare);
				} catch (Fail f) {
					price = 0;
				}
			}
			JsonObject d = TaxiServer.obj(req, "price_detail");
			d = d == null ? new JsonObject() : d.deepCopy();
			boolean sale = data.confInt("sale_type", 0) != 0 && price >= data.confInt("sale_min", 0);
			d.addProperty("sale_type", sale ? data.confInt("sale_type", 0) : 0);
			d.addProperty("sale_amount", sale ? (double) data.confInt("sale_amount", 0) : 0.0);
			d.addProperty("sale_id", sale ? "S" + TaxiServer.str(req, "line_id") + "_" + TaxiServer.integer(req, "order_type", 3) : "");
			res.add("price_detail", d);
		});
		s.routes.put("passenger/near_by_driver", (req, res) -> {
			s.user(req, true);
			double lat = TaxiServer.num(req, "lat", 0), lng = TaxiServer.num(req, "lng", 0);
			double radius = TaxiServer.num(req, "radius", 1000);
			JsonArray list = new JsonArray();
			long now = System.currentTimeMillis();
			for (Data.Driver d : s.orders.freeDrivers()) {
				double[] p = position(d, now);
				if (Data.distance(lat, lng, p[0], p[1]) <= radius) {
					JsonObject o = new JsonObject();
					o.addProperty("driver_id", d.id);
					o.addProperty("lat", String.valueOf(p[0]));
					o.addProperty("lng", String.valueOf(p[1]));
					list.add(o);
				}
			}
			res.add("list", list);
		});
		s.routes.put("passenger/lead_stops_get_nearbys", (req, res) -> {
			final double lat = TaxiServer.num(req, "lat", 0), lng = TaxiServer.num(req, "lng", 0);
			List<Data.Point> near = new ArrayList<Data.Point>();
			for (Data.Point p : data.points) {
				if (Data.distance(lat, lng, p.lat, p.lng) <= data.confInt("points_radius_m", 10000)) {
					near.add(p);
				}
			}
			Collections.sort(near, (a, b) -> Double.compare(Data.distance(lat, lng, a.lat, a.lng), Data.distance(lat, lng, b.lat, b.lng)));
			JsonArray points = new JsonArray();
			for (Data.Point p : near) {
				JsonObject o = new JsonObject();
				o.addProperty("exclusive", p.exclusive);
				o.addProperty("dis", Math.round(Data.distance(lat, lng, p.lat, p.lng)));
				JsonArray pt = new JsonArray();
				pt.add(p.lng);
				pt.add(p.lat);
				o.add("da_point", pt);
				o.addProperty("da_address", p.address);
				o.addProperty("da_name", p.name);
				points.add(o);
			}
			res.add("points", points);
		});
	}

	/** Where a simulated driver is now: cruising a 150 m circle around its stand, once every 10 minutes. */
	static double[] position(Data.Driver d, long ms) {
		double phase = 2 * Math.PI * ((ms / 1000 + d.id.hashCode()) % 600) / 600.0;
		double dlat = 150 * Math.sin(phase) / 111195.0;
		double dlng = 150 * Math.cos(phase) / (111195.0 * Math.cos(Math.toRadians(d.lat)));
		return new double[] { d.lat + dlat, d.lng + dlng };
	}
}
