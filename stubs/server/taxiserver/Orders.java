/*
 * Keeps every order in an insertion-ordered map by id and tracks which driver serves which order,
 * with most state changes made under this object's lock. A submit builds one order JSON per
 * requested car, spends a chosen coupon on the first only, and schedules a dispatch command on the
 * server timer. command then moves the status (2 assigned, 4 aboard, 10 ended, 20/22 cancelled,
 * 100 paid), frees drivers and coupons, and pushes a message to the passenger. The routes list,
 * show, cancel, rate and pay orders; pay needs status 10 and either settles offline or signs order
 * data with RSA or MD5.
 */
package taxiserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import taxiserver.TaxiServer.Fail;
import taxiserver.TaxiServer.User;

/**
 * Stand-in for the taxi platform's server: orders (submit, dispatch to the nearest simulated driver, the states
 * pushed to the passenger, lists, detail, cancel, evaluate, delete) and payment (offline "line", or order data
 * signed for the Alipay and WeChat clients).
 */
final class Orders {
	static final class Order {
		int seq;
		String id, uid;
		JsonObject json;
		Data.Driver driver;
		Account.Coupon coupon;
		boolean deleted;
		double metres;
	}

	private final TaxiServer s;
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	/** driver id -> the order it serves */
	private final Map<String, String> busy = new HashMap<String, String>();
	private int seq;
	private KeyPair alipayKey;
	private final String wxKey;

	Orders(TaxiServer s) {
		this.s = s;
		wxKey = Long.toHexString(s.random.nextLong()) + Long.toHexString(s.random.nextLong());
	}

	static int status(Order o) {
		return o.json.get("order_status").getAsInt();
	}

	static boolean finished(int st) {
		return st == 20 || st == 22 || st == 23 || st == 100;
	}

	synchronized List<Data.Driver> freeDrivers() {
		List<Data.Driver> list = new ArrayList<Data.Driver>();
		for (Data.Driver d : s.data.drivers) {
			if (!busy.containsKey(d.id)) {
				list.add(d);
			}
		}
		return list;
	}

	/** The user's order, -1 when there is none with that id. */
	private Order order(User u, JsonObject req) throws Fail {
		Order o = orders.get(TaxiServer.str(req, "order_id"));
		if (o == null || o.deleted || !o.uid.equals(u.uid)) {
			throw new Fail(-1, "订单不存在");
		}
		return o;
	}

	private static JsonObject place(JsonObject from) {
		JsonObject p = new JsonObject();
		p.addProperty("address", TaxiServer.str(from, "address"));
		p.addProperty("name", TaxiServer.str(from, "name"));
		p.addProperty("phone", TaxiServer.str(from, "phone"));
		p.addProperty("need_sms", TaxiServer.integer(from, "need_sms", 0));
		JsonObject loc = new JsonObject();
		JsonObject l = TaxiServer.obj(from, "location");
		loc.addProperty("lat", TaxiServer.num(l, "lat", 0));
		loc.addProperty("lng", TaxiServer.num(l, "lng", 0));
		p.add("location", loc);
		return p;
	}

	/** Creates the orders of a submit (car_count of them) and schedules their dispatch; answers their ids. */
	private List<String> submit(User u, JsonObject req) throws Fail {
		int type = TaxiServer.integer(req, "order_type", 3);
		JsonArray elements = TaxiServer.arr(req, "elements");
		Trips.Quote q = Trips.quote(s.data, req);
		long price = Trips.discounted(s.data, q.fare);
		long thanks = (long) TaxiServer.num(req, "schedule_fee", 0);
		JsonObject pd = TaxiServer.obj(req, "price_detail");
		List<String> ids = new ArrayList<String>();
		synchronized (this) {
			if (type == 3) {
				for (Order o : orders.values()) {
					if (o.uid.equals(u.uid) && !o.deleted && o.json.get("order_type").getAsInt() == 3 && status(o) < 10) {
						throw new Fail(-10123, "您有一个市内订单正在进行中，请先完成该订单");
					}
				}
			}
			Account.Coupon coupon = null;
			int couponId = TaxiServer.integer(req, "coupon_id", 0);
			if (couponId > 0) {
				for (Account.Coupon c : u.coupons) {
					if (c.id == couponId && c.usable(s.data, type, q.line.id, Data.time(TaxiServer.str(req, "appoint_time")),
							price / 100.0, TaxiServer.integer(req, "business_type", -1), TaxiServer.str(req, "car_class_id"))) {
						coupon = c;
					}
				}
				if (coupon == null) {
					throw new Fail(-1, "优惠券不可用");
				}
			}
			int cars = Math.max(1, TaxiServer.integer(req, "car_count", 1));
			for (int i = 0; i < cars; i++) {
				Order o = new Order();
				o.seq = ++seq;
				o.id = Data.format(System.currentTimeMillis()).substring(0, 10).replace("-", "") + String.format("%06d", o.seq);
				o.uid = u.uid;
				JsonObject e = elements.get(0).getAsJsonObject();
				o.metres = Trips.metres(Trips.where(e, "start"), Trips.where(e, "end"));
				long discount = 0;
				JsonObject disc = null;
				if (coupon != null && i == 0) {
					o.coupon = coupon;
					coupon.usedBy = o.id;
					int t = coupon.type();
					discount = t == 2 ? Math.max(0, price - coupon.sum() * 100L)
							: t == 1 ? price - price * coupon.sum() / 10 : Math.min(price, coupon.sum() * 100L);
					JsonObject cj = coupon.json(s.data);
					disc = new JsonObject();
					disc.addProperty("sum", coupon.sum());
					disc.addProperty("type", String.valueOf(t));
					disc.add("metadata", cj.get("metadata"));
				} else if (pd != null && TaxiServer.integer(pd, "sale_type", 0) == 1) {
					discount = Math.min(price, (long) TaxiServer.num(pd, "sale_amount", 0));
				}
				JsonObject j = new JsonObject();
				j.addProperty("id", o.seq);
				j.addProperty("order_id", o.id);
				j.addProperty("order_type", type);
				j.addProperty("origin_type", TaxiServer.integer(req, "origin_type", 0));
				j.addProperty("order_origin", TaxiServer.integer(req, "order_origin", 0));
				j.addProperty("appoint_time", Data.format(Data.time(TaxiServer.str(req, "appoint_time"))));
				j.addProperty("order_time", Data.format(System.currentTimeMillis()));
				j.addProperty("line_id", q.line.id);
				j.addProperty("travel_type", TaxiServer.integer(req, "travel_type", 0));
				j.addProperty("coupon_id", o.coupon != null ? String.valueOf(o.coupon.id) : "0");
				j.addProperty("order_status", 0);
				j.addProperty("price", price);
				if (disc != null) {
					j.add("discount", disc);
				}
				j.addProperty("total_price", (double) (price + thanks - discount));
				j.addProperty("valuate_status", "1");
				j.addProperty("message", TaxiServer.str(req, "order_message"));
				JsonObject loc = new JsonObject();
				loc.add("start", place(TaxiServer.obj(e, "start")));
				loc.add("end", place(TaxiServer.obj(e, "end")));
				loc.addProperty("count", TaxiServer.integer(e, "count", 1));
				loc.addProperty("volume", String.valueOf(TaxiServer.integer(e, "volume", 0)));
				loc.addProperty("weight", String.valueOf(TaxiServer.integer(e, "weight", 0)));
				loc.addProperty("is_mutiple_oncar", TaxiServer.integer(e, "is_mutiple_oncar", 0));
				j.add("locations", loc);
				JsonObject d = Trips.priceDetail(s.data, q, type);
				if (pd != null) {
					for (String k : new String[] { "sale_type", "sale_amount", "sale_id", "pay_mode" }) {
						if (pd.has(k)) {
							d.add(k, pd.get(k));
						}
					}
				}
				d.addProperty("base_discount", TaxiServer.str(d, "base_discount"));
				d.addProperty("total", (double) (price + thanks - discount));
				d.addProperty("actual_price", -1.0);
				d.addProperty("price", (double) price);
				d.addProperty("discount_amt", (double) discount);
				boolean metered = q.tariff != null && q.tariff.calcType == 1;
				long ms = Data.time(TaxiServer.str(req, "appoint_time"));
				long[] parts = metered ? Data.meteredParts(q.tariff, o.metres, s.data.minutes(o.metres), ms) : new long[3];
				d.addProperty("metered_fee", metered ? (double) q.fare : 0.0);
				d.addProperty("mile_price", (double) parts[1]);
				d.addProperty("time_price", (double) parts[2]);
				d.addProperty("highwey_fee", 0.0);
				d.addProperty("package_fee", 0.0);
				d.addProperty("child_fee", 0.0);
				d.addProperty("over_distance", 0.0);
				d.addProperty("schedule_fee", (double) thanks);
				d.addProperty("pay_gate", "");
				j.add("price_detail", d);
				j.addProperty("actual_price", -1.0);
				j.addProperty("star", 0f);
				j.addProperty("suggest", "");
				j.addProperty("calc_type", TaxiServer.integer(req, "calc_type", q.tariff != null ? q.tariff.calcType : 1));
				o.json = j;
				orders.put(o.id, o);
				ids.add(o.id);
				final String id = o.id;
				s.timer.schedule(() -> command(u.uid, 1, id), s.dispatchMillis, TimeUnit.MILLISECONDS);
			}
		}
		TaxiServer.log("orders " + ids + " of " + u.uid + ", price " + price + " fen");
		return ids;
	}

	/** The nearest free driver to an order's start (its car class first), or null. */
	private Data.Driver nearest(Order o, Data.Driver except) {
		JsonObject loc = o.json.getAsJsonObject("locations").getAsJsonObject("start").getAsJsonObject("location");
		double lat = loc.get("lat").getAsDouble(), lng = loc.get("lng").getAsDouble();
		String cls = o.json.getAsJsonObject("price_detail").get("price_id").getAsString();
		long now = System.currentTimeMillis();
		Data.Driver best = null;
		double bd = s.data.confInt("dispatch_radius_km", 50) * 1000.0;
		boolean bestMatch = false;
		for (Data.Driver d : freeDrivers()) {
			if (d == except) {
				continue;
			}
			double[] p = Trips.position(d, now);
			double dist = Data.distance(lat, lng, p[0], p[1]);
			boolean match = cls.startsWith("p" + d.classId + "_");
			if (dist <= s.data.confInt("dispatch_radius_km", 50) * 1000.0
					&& (match && !bestMatch || match == bestMatch && dist < bd)) {
				best = d;
				bd = dist;
				bestMatch = match;
			}
		}
		return best;
	}

	private void assign(Order o, Data.Driver d) {
		if (o.driver != null) {
			busy.remove(o.driver.id);
		}
		o.driver = d;
		busy.put(d.id, o.id);
		o.json.addProperty("driver_id", d.id);
		o.json.addProperty("driver_name", d.name);
		o.json.addProperty("driver_phone", d.phone);
		o.json.addProperty("car_no", d.carNo);
		o.json.addProperty("driver_star", d.star);
	}

	private void release(Order o) {
		if (o.driver != null) {
			busy.remove(o.driver.id);
		}
	}

	/** Moves an order along for a pushed command and pushes it to the passenger (see TaxiServer.push). */
	void command(String uid, int type, String orderId) {
		String text = "";
		int orderType = 0, count = 1;
		double price = 0;
		synchronized (this) {
			Order o = orders.get(orderId);
			if (o != null && o.uid.equals(uid)) {
				int st = status(o);
				orderType = o.json.get("order_type").getAsInt();
				count = o.json.getAsJsonObject("locations").get("count").getAsInt();
				price = o.json.get("total_price").getAsDouble();
				switch (type) {
				case 1:
				case 3:
				case 21:
				case 24:
					if (finished(st) || st >= 4 && st != 21 && st != 24) {
						return;
					}
					Data.Driver d = type == 1 && o.driver != null ? o.driver : nearest(o, type == 1 ? null : o.driver);
					if (d == null) {
						type = 8;
						text = "附近暂无空闲车辆，请耐心等待";
						break;
					}
					assign(o, d);
					o.json.addProperty("order_status", type == 1 ? 2 : type);
					text = (type == 1 ? "已为您派车：" : "订单已改派：") + d.name + "（" + d.carNo + "），电话" + d.phone;
					break;
				case 2:
				case 20:
					release(o);
					if (o.coupon != null) {
						o.coupon.usedBy = null;
					}
					o.json.addProperty("order_status", type == 2 ? 22 : 20);
					text = "您的订单已被取消";
					o.json.addProperty("cancel_reason", text);
					break;
				case 5:
					o.json.addProperty("order_status", 4);
					text = "您已上车，祝您旅途愉快";
					break;
				case 6:
					release(o);
					o.json.addProperty("order_status", 10);
					o.json.addProperty("actual_price", price);
					o.json.getAsJsonObject("price_detail").addProperty("actual_price", price);
					text = "行程已结束，请支付车费" + String.format("%.2f", price / 100) + "元";
					break;
				case 7:
					o.json.addProperty("order_status", 100);
					text = "订单已支付";
					break;
				case 8:
					text = "附近暂无空闲车辆，请耐心等待";
					break;
				default:
					break;
				}
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("order_id", orderId);
		data.addProperty("text", text);
		data.addProperty("content", text.length() > 0 ? "<p>" + text + "</p>" : "");
		data.addProperty("order_type", orderType);
		data.addProperty("count", count);
		for (String k : new String[] { "old_price", "new_price", "old_mile_price", "new_mile_price", "old_time_price", "new_time_price" }) {
			data.addProperty(k, k.equals("old_price") || k.equals("new_price") ? price : 0.0);
		}
		s.send(uid, type, data);
	}

	/** Orders of a user for my_order(_unfini): newest first, paged by start_id/count/direction. */
	private synchronized JsonArray list(User u, JsonObject req, boolean unfinished) {
		int start = TaxiServer.integer(req, "start_id", 0), count = TaxiServer.integer(req, "count", 10);
		boolean older = TaxiServer.integer(req, "direction", -1) == 0 && start > 0;
		List<Order> all = new ArrayList<Order>(orders.values());
		JsonArray list = new JsonArray();
		for (int i = all.size() - 1; i >= 0 && list.size() < Math.max(1, count); i--) {
			Order o = all.get(i);
			if (o.uid.equals(u.uid) && !o.deleted && !(unfinished && finished(status(o))) && !(older && o.seq >= start)) {
				list.add(o.json.deepCopy());
			}
		}
		return list;
	}

	void register() {
		s.routes.put("passenger/order_submit", (req, res) -> {
			JsonArray ids = new JsonArray();
			for (String id : submit(s.user(req), req)) {
				ids.add(id);
			}
			res.add("order_ids", ids);
		});
		s.routes.put("passenger/change_order_submit", (req, res) -> {
			User u = s.user(req);
			JsonObject old = new JsonObject();
			old.addProperty("order_id", TaxiServer.str(req, "old_order_id"));
			Order prev = order(u, old);
			if (status(prev) >= 4 && status(prev) != 21 && status(prev) != 24) {
				throw new Fail(-1, "当前状态不可修改");
			}
			String id = submit(u, req).get(0);
			synchronized (this) {
				release(prev);
				if (prev.coupon != null) {
					prev.coupon.usedBy = null;
				}
				prev.json.addProperty("order_status", 20);
				prev.json.addProperty("message", "已改为订单 " + id);
			}
			res.addProperty("order_id", id);
		});
		s.routes.put("passenger/my_order", (req, res) -> res.add("list", list(s.user(req), req, false)));
		s.routes.put("passenger/my_order_unfini", (req, res) -> res.add("list", list(s.user(req), req, true)));
		s.routes.put("passenger/order_detail", (req, res) -> {
			User u = s.user(req);
			synchronized (this) {
				res.add("details", order(u, req).json.deepCopy());
			}
		});
		s.routes.put("passenger/order_delete", (req, res) -> {
			User u = s.user(req);
			synchronized (this) {
				Order o = order(u, req);
				if (!finished(status(o))) {
					throw new Fail(-1, "进行中的订单不能删除");
				}
				o.deleted = true;
			}
		});
		s.routes.put("passenger/cancel_order", (req, res) -> {
			User u = s.user(req);
			synchronized (this) {
				Order o = order(u, req);
				int st = status(o);
				if (st == 20 || st == 22 || st == 23) {
					throw new Fail(-10121, "订单已取消");
				}
				if (st >= 4 && st != 21 && st != 24) {
					throw new Fail(-10120, "订单已在服务中，不能取消");
				}
				release(o);
				if (o.coupon != null) {
					o.coupon.usedBy = null;
				}
				o.json.addProperty("order_status", 20);
				o.json.addProperty("cancel_reason", TaxiServer.str(req, "reason"));
				o.json.addProperty("cancel_reason_type", TaxiServer.integer(req, "reason_type", 0));
			}
		});
		s.routes.put("passenger/wait", (req, res) -> {
			User u = s.user(req);
			Order o;
			synchronized (this) {
				o = order(u, req);
				if (status(o) >= 4 && status(o) != 21 && status(o) != 24) {
					throw new Fail(-1, "订单不在等待中");
				}
			}
			if (o.driver == null) {
				s.timer.schedule(() -> command(u.uid, 1, o.id), s.dispatchMillis, TimeUnit.MILLISECONDS);
			}
		});
		s.routes.put("passenger/order_evaluate", (req, res) -> {
			User u = s.user(req);
			synchronized (this) {
				Order o = order(u, req);
				if (status(o) != 100 && status(o) != 10) {
					throw new Fail(-1, "订单尚未完成");
				}
				o.json.addProperty("star", (float) Math.max(0, Math.min(100, TaxiServer.integer(req, "star", 100))));
				o.json.addProperty("suggest", TaxiServer.str(req, "suggest"));
				o.json.addProperty("problem", TaxiServer.str(req, "problem"));
				o.json.addProperty("valuate_status", "2");
			}
		});
		s.routes.put("passenger/share_detail", (req, res) -> {
			User u = s.user(req);
			synchronized (this) {
				// by order_id, or (SharePopView) by type and order_time: the packet activity, open at any time
				Order o = req.has("order_id") ? order(u, req) : null;
				boolean done = o == null || status(o) == 100;
				res.addProperty("state", done ? 1 : 0);
				res.addProperty("timenode", 1);
				res.addProperty("totalcount", "10");
				res.addProperty("sum", String.valueOf(o == null ? 5 : Math.max(5, (long) o.json.get("total_price").getAsDouble() / 1000)));
			}
		});
		s.routes.put("pay/pay", this::pay);
		s.routes.put("pay/weixin_pay", this::pay);
	}

	/** pay/pay and pay/weixin_pay: "line" pays the driver offline; other gateways answer signed order data. */
	private void pay(JsonObject req, JsonObject res) throws Fail {
		User u = s.user(req);
		String gateway = TaxiServer.str(req, "gateway");
		JsonObject detail = new JsonObject();
		synchronized (this) {
			Order o = order(u, req);
			if (status(o) != 10) {
				throw new Fail(-1, status(o) == 100 ? "订单已支付" : "订单尚未结束");
			}
			long fen = Math.round(o.json.get("total_price").getAsDouble());
			if (gateway.equals("line")) {
				o.json.addProperty("order_status", 100);
				o.json.getAsJsonObject("price_detail").addProperty("pay_gate", "line");
				detail.addProperty("gateway", "line");
				detail.addProperty("sign", "");
				detail.addProperty("sign_type", "");
				detail.addProperty("data", "");
				TaxiServer.log("order " + o.id + " paid offline, " + fen + " fen");
			} else if (gateway.startsWith("alipay")) {
				String data = "partner=\"2088000000000000\"&seller_id=\"pay@taxi.example\"&out_trade_no=\"" + o.id
						+ "\"&subject=\"车费\"&body=\"订单" + o.id + "\"&total_fee=\"" + String.format("%.2f", fen / 100.0)
						+ "\"&notify_url=\"" + s.baseUrl() + "pay/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
						+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
				detail.addProperty("gateway", gateway);
				detail.addProperty("sign", rsa(data));
				detail.addProperty("sign_type", "RSA");
				detail.addProperty("data", data);
			} else if (gateway.startsWith("weixin") || gateway.startsWith("wx")) {
				TreeMap<String, String> p = new TreeMap<String, String>();
				p.put("appid", "wx0000000000000000");
				p.put("partnerid", "1900000000");
				p.put("prepayid", "wx" + Long.toHexString(s.random.nextLong()) + o.seq);
				p.put("package", "Sign=WXPay");
				p.put("noncestr", Long.toHexString(s.random.nextLong()));
				p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				StringBuilder sb = new StringBuilder();
				JsonObject data = new JsonObject();
				for (Map.Entry<String, String> e : p.entrySet()) {
					sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
					data.addProperty(e.getKey(), e.getValue());
				}
				String sign = md5(sb.append("key=").append(wxKey).toString());
				data.addProperty("sign", sign);
				detail.addProperty("gateway", gateway);
				detail.addProperty("sign", sign);
				detail.addProperty("sign_type", "MD5");
				detail.addProperty("data", data.toString());
			} else {
				throw new Fail(-1, "不支持的支付方式：" + gateway);
			}
		}
		res.add("detail", detail);
	}

	private synchronized String rsa(String data) throws Fail {
		try {
			if (alipayKey == null) {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				alipayKey = g.generateKeyPair();
			}
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(alipayKey.getPrivate());
			sig.update(data.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(sig.sign());
		} catch (Exception e) {
			throw new Fail(-1, "sign failed: " + e);
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
