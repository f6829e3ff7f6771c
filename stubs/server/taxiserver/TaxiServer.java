package taxiserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the taxi platform's server: answers the client SDK's HTTP+JSON requests on 127.0.0.1 only, keeping
 * users, SMS codes, tokens, orders, coupons and push messages in memory and reading cities, lines, car classes
 * with their tariffs, drivers and pick-up points from the data files in stubs/data (on the class path).
 * Every request is a POST of one JSON object to base URL + path; every answer is {"status":int,"message":...,
 * result fields}. Run: java -cp ... taxiserver.TaxiServer [port] (default 8090); tests: TaxiServer.start(0).
 */
public class TaxiServer {
	/** Failure answer of a path: status and message, plus optional result fields. */
	static final class Fail extends Exception {
		final int status;
		final JsonObject extra;

		Fail(int status, String message) {
			this(status, message, null);
		}

		Fail(int status, String message, JsonObject extra) {
			super(message);
			this.status = status;
			this.extra = extra;
		}
	}

	/** One path: reads the request, fills the answer (status 0) or throws Fail. */
	interface Handler {
		void handle(JsonObject req, JsonObject res) throws Fail;
	}

	static final class User {
		String uid, phone, name = "", sex = "";
		final List<Account.Coupon> coupons = new ArrayList<Account.Coupon>();
		/** Pushed messages not yet fetched by push/poll. */
		final Deque<JsonObject> queue = new ArrayDeque<JsonObject>();
		/** Every message pushed to the user, oldest first. */
		final List<JsonObject> messages = new ArrayList<JsonObject>();
	}

	static final class Session {
		String uid, token;
		long expires;
	}

	final Data data = new Data();
	final Random random = new SecureRandom();
	final Map<String, Handler> routes = new HashMap<String, Handler>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	final Orders orders = new Orders(this);
	/** How long push/poll holds a call without messages (ms). */
	public long pollMillis;
	/** How long a new order waits before it is dispatched to its driver (ms). */
	public long dispatchMillis;
	private HttpServer http;
	private ExecutorService pool;
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "taxiserver-dispatch");
		t.setDaemon(true);
		return t;
	});
	private volatile boolean stopped;
	private int nextUid = 10001;

	TaxiServer() {
		pollMillis = data.confInt("push_wait_seconds", 20) * 1000L;
		dispatchMillis = data.confInt("dispatch_millis", 1000);
		Account.register(this);
		Trips.register(this);
		orders.register();
	}

	/** Starts a server on 127.0.0.1:port (0 = any free port). */
	public static TaxiServer start(int port) throws IOException {
		TaxiServer s = new TaxiServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		s.pool = Executors.newCachedThreadPool();
		s.http.setExecutor(s.pool);
		s.http.createContext("/", s::serve);
		s.http.start();
		log("taxi server listening on " + s.baseUrl());
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:port/", the value for the SDK's Config.SERVER. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		stopped = true;
		synchronized (this) {
			notifyAll();
		}
		http.stop(0);
		pool.shutdownNow();
		timer.shutdownNow();
	}

	/** The last SMS code sent to a phone, or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The uid of the user with that phone, or null. */
	public synchronized String uidOf(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u.uid;
			}
		}
		return null;
	}

	/**
	 * Pushes command type for an order to uid, as the platform does when the order's state changes, and moves the
	 * order along: 2/20 cancelled by the service, 3/21/24 reassigned to another driver, 5 on board, 6 off board
	 * (fare due), 8 no car; other types are only delivered.
	 */
	public void push(String uid, int type, String orderId) {
		orders.command(uid, type, orderId);
	}

	/** Lets the tokens of uid expire now, so its next call fails with -10108. */
	public synchronized void expireToken(String uid) {
		for (Session s : sessions.values()) {
			if (s.uid.equals(uid)) {
				s.expires = System.currentTimeMillis() - 1;
			}
		}
	}

	/** Test API: sets one setting of config.txt, e.g. "version" and "version_url" to offer an update. */
	public void conf(String key, String value) {
		data.config.put(key, value);
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
	}

	static void log(String s) {
		System.out.println("[taxiserver] " + s);
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		JsonObject res = new JsonObject();
		res.addProperty("status", 0);
		res.addProperty("message", "ok");
		try {
			JsonObject req = body(ex.getRequestBody());
			Handler h = routes.get(path);
			if (h == null) {
				throw new Fail(-404, "unknown path: " + path);
			}
			h.handle(req, res);
		} catch (Fail f) {
			res = f.extra != null ? f.extra : new JsonObject();
			res.addProperty("status", f.status);
			res.addProperty("message", f.getMessage());
		} catch (RuntimeException e) {
			res = new JsonObject();
			res.addProperty("status", -1);
			res.addProperty("message", "bad request: " + e);
		}
		byte[] out = res.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static JsonObject body(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		String s = bos.toString("UTF-8").trim();
		if (s.length() == 0) {
			return new JsonObject();
		}
		try {
			JsonElement e = JsonParser.parseString(s);
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("body is not JSON");
		}
	}

	// ---- request fields ----

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(JsonObject o, String key, double def) {
		try {
			String s = str(o, key);
			return s.length() == 0 ? def : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static int integer(JsonObject o, String key, int def) {
		return (int) num(o, key, def);
	}

	static JsonObject obj(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e != null && e.isJsonPrimitive()) {
			try {
				e = JsonParser.parseString(e.getAsString());
			} catch (RuntimeException x) {
				return null;
			}
		}
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	static JsonArray arr(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	// ---- users and tokens ----

	/**
	 * The user of uid/access_token: -10105 when they are unknown, -10108 when expired. With optional, a request
	 * without uid is anonymous (null).
	 */
	synchronized User user(JsonObject req, boolean optional) throws Fail {
		String uid = str(req, "uid"), token = str(req, "access_token");
		if (uid.length() == 0 && optional) {
			return null;
		}
		Session s = sessions.get(token);
		if (s == null || !s.uid.equals(uid) || !users.containsKey(uid)) {
			throw new Fail(-10105, "登录信息无效，请重新登录");
		}
		if (s.expires < System.currentTimeMillis()) {
			throw new Fail(-10108, "登录已过期，请重新登录");
		}
		return users.get(uid);
	}

	User user(JsonObject req) throws Fail {
		return user(req, false);
	}

	/** Sends a new random 4-digit code to the phone (written to the log, as an SMS gateway would send it). */
	synchronized String sendCode(String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		log("SMS to " + phone + ": 您的验证码是 " + code);
		return code;
	}

	synchronized boolean registered(String phone) {
		return uidOf(phone) != null;
	}

	/** Checks the code and opens a session, registering the phone on its first login. */
	synchronized Session login(String phone, String code) throws Fail {
		String sent = codes.get(phone);
		if (sent == null || !sent.equals(code)) {
			throw new Fail(-10104, "验证码错误");
		}
		codes.remove(phone);
		String uid = uidOf(phone);
		if (uid == null) {
			User u = new User();
			u.uid = uid = String.valueOf(nextUid++);
			u.phone = phone;
			users.put(uid, u);
			Account.giveCoupons(this, u);
		}
		Session s = new Session();
		s.uid = uid;
		s.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		s.expires = System.currentTimeMillis() + data.confInt("token_days", 30) * 86400000L;
		sessions.put(s.token, s);
		return s;
	}

	// ---- push channel ----

	/**
	 * Queues a push message {"type":type,"jmsg":{"data":"<data JSON>","msgs":[{"data":"<data JSON>"}]}} for uid
	 * and wakes its push/poll.
	 */
	void send(String uid, int type, JsonObject payload) {
		JsonObject jmsg = new JsonObject();
		jmsg.addProperty("data", payload.toString());
		JsonArray msgs = new JsonArray();
		JsonObject one = new JsonObject();
		one.addProperty("data", payload.toString());
		msgs.add(one);
		jmsg.add("msgs", msgs);
		JsonObject m = new JsonObject();
		m.addProperty("type", type);
		m.add("jmsg", jmsg);
		synchronized (this) {
			User u = users.get(uid);
			if (u == null) {
				return;
			}
			u.queue.add(m);
			u.messages.add(m);
			notifyAll();
		}
		log("push to " + uid + ": " + m);
	}

	/** push/poll: holds the call until the user has messages or pollMillis pass, then hands them all out. */
	private void poll(JsonObject req, JsonObject res) throws Fail {
		long end = System.currentTimeMillis() + pollMillis;
		JsonArray out = new JsonArray();
		synchronized (this) {
			User u = user(req);
			while (u.queue.isEmpty() && !stopped) {
				long wait = end - System.currentTimeMillis();
				if (wait <= 0) {
					break;
				}
				try {
					wait(wait);
				} catch (InterruptedException e) {
					break;
				}
			}
			while (!u.queue.isEmpty()) {
				out.add(u.queue.poll());
			}
		}
		res.add("messages", out);
	}

	{
		routes.put("push/poll", this::poll);
	}
}
