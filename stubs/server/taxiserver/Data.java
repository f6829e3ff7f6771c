package taxiserver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the taxi platform's server: its data files (stubs/data, read from the class path), great-circle
 * distance and the fares computed from tariff, distance and time of day.
 */
final class Data {
	static final TimeZone TZ = TimeZone.getTimeZone("Asia/Shanghai");

	static final class City {
		String name, province, isCity, phone, launch;
		double lat, lng;
	}

	static final class Line {
		String id, from, to, incityType, isShow, phone;
		long pcBase, pcKm, sfBase, sfKm, kjBase, kjKm;
		int nightPct;

		boolean incity() {
			return from.equals(to);
		}
	}

	/** One tariff of a car class (a class has one per business type). */
	static final class Tariff {
		String classId, lineId, className;
		int orderType, businessType, calcType, carType, carLevel, carSeats, nightStart, nightEnd;
		long combo, nightCombo, defaultMiles, defaultMinutes, milePrice, nightMilePrice, timePrice, nightTimePrice,
				schedule;

		String priceId() {
			return "p" + classId + "_" + businessType;
		}
	}

	static final class Driver {
		String id, name, phone, carNo, classId;
		double star, lat, lng;
	}

	static final class Point {
		String name, address;
		double lat, lng;
		int exclusive;
	}

	final List<City> cities = new ArrayList<City>();
	final List<Line> lines = new ArrayList<Line>();
	final List<Tariff> tariffs = new ArrayList<Tariff>();
	final List<Driver> drivers = new ArrayList<Driver>();
	final List<Point> points = new ArrayList<Point>();
	final List<String[]> coupons = rows("coupons.txt");
	final List<String[]> activities = rows("activities.txt");
	final Map<String, String> config = new HashMap<String, String>();

	Data() {
		for (String[] r : rows("config.txt")) {
			String[] kv = String.join("|", r).split("=", 2);
			config.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
		}
		for (String[] r : rows("cities.txt")) {
			City c = new City();
			c.name = r[0];
			c.province = r[1];
			c.lat = Double.parseDouble(r[2]);
			c.lng = Double.parseDouble(r[3]);
			c.isCity = r[4];
			c.phone = r[5];
			c.launch = r.length > 6 ? r[6] : "";
			cities.add(c);
		}
		for (String[] r : rows("lines.txt")) {
			Line l = new Line();
			l.id = r[0];
			l.from = r[1];
			l.to = r[2];
			l.incityType = r[3];
			l.isShow = r[4];
			l.phone = r[5];
			l.pcBase = Long.parseLong(r[6]);
			l.pcKm = Long.parseLong(r[7]);
			l.sfBase = Long.parseLong(r[8]);
			l.sfKm = Long.parseLong(r[9]);
			l.kjBase = Long.parseLong(r[10]);
			l.kjKm = Long.parseLong(r[11]);
			l.nightPct = Integer.parseInt(r[12]);
			lines.add(l);
		}
		for (String[] r : rows("car_classes.txt")) {
			Tariff t = new Tariff();
			t.classId = r[0];
			t.lineId = r[1];
			t.orderType = Integer.parseInt(r[2]);
			t.businessType = Integer.parseInt(r[3]);
			t.className = r[4];
			t.calcType = Integer.parseInt(r[5]);
			t.carType = Integer.parseInt(r[6]);
			t.carLevel = Integer.parseInt(r[7]);
			t.carSeats = Integer.parseInt(r[8]);
			t.combo = Long.parseLong(r[9]);
			t.nightCombo = Long.parseLong(r[10]);
			t.defaultMiles = Long.parseLong(r[11]);
			t.defaultMinutes = Long.parseLong(r[12]);
			t.milePrice = Long.parseLong(r[13]);
			t.nightMilePrice = Long.parseLong(r[14]);
			t.timePrice = Long.parseLong(r[15]);
			t.nightTimePrice = Long.parseLong(r[16]);
			t.nightStart = Integer.parseInt(r[17]);
			t.nightEnd = Integer.parseInt(r[18]);
			t.schedule = Long.parseLong(r[19]);
			tariffs.add(t);
		}
		for (String[] r : rows("drivers.txt")) {
			Driver d = new Driver();
			d.id = r[0];
			d.name = r[1];
			d.phone = r[2];
			d.carNo = r[3];
			d.star = Double.parseDouble(r[4]);
			d.classId = r[5];
			d.lat = Double.parseDouble(r[6]);
			d.lng = Double.parseDouble(r[7]);
			drivers.add(d);
		}
		for (String[] r : rows("points.txt")) {
			Point p = new Point();
			p.name = r[0];
			p.address = r[1];
			p.lat = Double.parseDouble(r[2]);
			p.lng = Double.parseDouble(r[3]);
			p.exclusive = Integer.parseInt(r[4]);
			points.add(p);
		}
	}

	/** The rows of a data file: '|'-separated fields, lines starting with '#' and blank lines skipped. */
	static List<String[]> rows(String name) {
		List<String[]> list = new ArrayList<String[]>();
		InputStream in = Data.class.getResourceAsStream("/" + name);
		if (in == null) {
			throw new IllegalStateException("data file missing from the class path: " + name);
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String s;
			while ((s = r.readLine()) != null) {
				if (s.trim().length() == 0 || s.startsWith("#")) {
					continue;
				}
				String[] f = s.split("\\|", -1);
				for (int i = 0; i < f.length; i++) {
					f[i] = f[i].trim();
				}
				list.add(f);
			}
		} catch (Exception e) {
			throw new IllegalStateException(name, e);
		}
		return list;
	}

	String conf(String key, String def) {
		String v = config.get(key);
		return v == null ? def : v;
	}

	int confInt(String key, int def) {
		return Integer.parseInt(conf(key, String.valueOf(def)));
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** The city serving a point: the nearest within city_radius_km, or null. */
	City cityAt(double lat, double lng) {
		City best = null;
		double bd = confInt("city_radius_km", 60) * 1000.0;
		for (City c : cities) {
			double d = distance(lat, lng, c.lat, c.lng);
			if (d <= bd) {
				bd = d;
				best = c;
			}
		}
		return best;
	}

	/** City by name, ignoring a trailing 市/省 and surrounding blanks. */
	City city(String name) {
		if (name == null) {
			return null;
		}
		String n = name.trim().replaceAll("[市省]$", "");
		for (City c : cities) {
			if (c.name.equals(n)) {
				return c;
			}
		}
		return null;
	}

	Line line(String from, String to) {
		for (Line l : lines) {
			if (l.from.equals(from) && l.to.equals(to)) {
				return l;
			}
		}
		return null;
	}

	Line line(String id) {
		for (Line l : lines) {
			if (l.id.equals(id)) {
				return l;
			}
		}
		return null;
	}

	/** The line between the cities of two points, or null. */
	Line lineAt(double lat1, double lng1, double lat2, double lng2) {
		City a = cityAt(lat1, lng1), b = cityAt(lat2, lng2);
		return a == null || b == null ? null : line(a.name, b.name);
	}

	Tariff tariff(String priceId) {
		for (Tariff t : tariffs) {
			if (t.priceId().equals(priceId)) {
				return t;
			}
		}
		return null;
	}

	/** The tariffs of a line for an order type (3 in-city, 1 charter). */
	List<Tariff> tariffs(Line line, int orderType) {
		List<Tariff> list = new ArrayList<Tariff>();
		for (Tariff t : tariffs) {
			if (t.orderType == orderType && (t.lineId.equals("*") || t.lineId.equals(line.id))) {
				list.add(t);
			}
		}
		return list;
	}

	/** Tariff of a class for a business type on a line, or null. */
	Tariff tariff(Line line, int orderType, String classId, int businessType) {
		for (Tariff t : tariffs(line, orderType)) {
			if (t.classId.equals(classId) && t.businessType == businessType) {
				return t;
			}
		}
		return null;
	}

	/** Seconds of the (Beijing) day of an epoch time in ms. */
	static int secondOfDay(long ms) {
		Calendar c = Calendar.getInstance(TZ);
		c.setTimeInMillis(ms);
		return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
	}

	/** Whether a time falls in the night window [start, end) (seconds of the day; may wrap midnight). */
	static boolean night(long ms, int start, int end) {
		int s = secondOfDay(ms);
		return start <= end ? s >= start && s < end : s >= start || s < end;
	}

	boolean night(long ms) {
		return night(ms, confInt("night_start", 82800), confInt("night_end", 21600));
	}

	/** Minutes a trip of that many metres takes at the configured speed. */
	double minutes(double metres) {
		return Math.ceil(metres / (confInt("speed_kmh", 30) * 1000.0 / 60));
	}

	/**
	 * Metered fare in fen: {package (combo), distance beyond its default miles, time beyond its default minutes},
	 * at day or night rates. The booking fee is not in it: the app adds the class's schedule price as 调度费.
	 */
	static long[] meteredParts(Tariff t, double metres, double minutes, long ms) {
		boolean n = night(ms, t.nightStart, t.nightEnd);
		double km = Math.max(0, metres - t.defaultMiles) / 1000.0;
		double min = Math.max(0, minutes - t.defaultMinutes);
		return new long[] { n ? t.nightCombo : t.combo, Math.round(km * (n ? t.nightMilePrice : t.milePrice)),
				Math.round(min * (n ? t.nightTimePrice : t.timePrice)) };
	}

	static long meteredFee(Tariff t, double metres, double minutes, long ms) {
		long[] p = meteredParts(t, metres, minutes, ms);
		return p[0] + p[1] + p[2];
	}

	/**
	 * Fixed fare of a line in fen for order type 0 (carpool, per seat; origin 98 = ride-along) or 2 (parcel):
	 * base plus per km of straight-line distance, raised by night_pct at night. -1 when the line has no such fare.
	 */
	long lineFare(Line l, int orderType, boolean sf, double metres, int count, long ms) {
		long base, km;
		if (orderType == 2) {
			base = l.kjBase;
			km = l.kjKm;
			count = 1;
		} else if (sf) {
			base = l.sfBase;
			km = l.sfKm;
		} else {
			base = l.pcBase;
			km = l.pcKm;
		}
		if (base <= 0) {
			return -1;
		}
		long fare = base + Math.round(metres / 1000.0 * km);
		if (night(ms)) {
			fare += fare * l.nightPct / 100;
		}
		return fare * Math.max(1, count);
	}

	/** Parses a time the app sends ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", epoch s or ms); now when absent. */
	static long time(String s) {
		if (s == null || s.trim().length() == 0) {
			return System.currentTimeMillis();
		}
		s = s.trim();
		if (s.matches("\\d+")) {
			long v = Long.parseLong(s);
			return v < 100000000000L ? v * 1000 : v;
		}
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				SimpleDateFormat df = new SimpleDateFormat(f);
				df.setTimeZone(TZ);
				return df.parse(s).getTime();
			} catch (Exception e) {
			}
		}
		return System.currentTimeMillis();
	}

	static String format(long ms) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(TZ);
		return df.format(ms);
	}
}
