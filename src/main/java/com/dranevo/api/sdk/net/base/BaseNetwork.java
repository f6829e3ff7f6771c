/*
 * Base for every endpoint class: a subclass gives a path and maybe a result class, and setData
 * builds the request JSON, posts it synchronously and records code, success flag, parsed data and
 * answer text. The two-argument constructor sends at once; after the one-argument one, call
 * setData before any getter. Failures are caught and leave code at CODE_CLIENT with a
 * status/message JSON in string.
 */
package com.dranevo.api.sdk.net.base;

import android.content.Context;

import com.dranevo.api.sdk.Config;
import com.dranevo.api.sdk.SDK;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求基类：把请求 JSON POST 到 Config.SERVER + getPath()，
 * 应答 {"status":int,"message":String,...结果字段}
 */
public abstract class BaseNetwork {
	/** 客户端错误（无网络、无服务器、应答无效） */
	public static final int CODE_CLIENT = -10000;

	protected Context context;
	/**
	 * Starts as CODE_CLIENT, so a request that never got a parsed answer reads as a client error.
	 */
	private int code = CODE_CLIENT;
	private boolean success;
	/**
	 * Null unless status is 0; then the raw text or a getResultClass() instance.
	 */
	private Object data;
	private String string;

	public BaseNetwork(Context context) {
		this.context = context;
	}

	/** 构造时即发送请求 */
	public BaseNetwork(Context context, String json) {
		this(context);
		setData(json);
	}

	/** 服务器路径，如 "passenger/login" */
	protected abstract String getPath();

	/** 结果类型；String 表示结果即应答原文 */
	protected Class<?> getResultClass() {
		return String.class;
	}

	/** 同步发送请求并解析应答 */
	public void setData(String json) {
		String body;
		try {
			// Null or blank json becomes an empty object; non-object JSON throws in
			// getAsJsonObject and is caught below.
			JsonObject req = json == null || json.trim().length() == 0 ? new JsonObject()
					: JsonParser.parseString(json).getAsJsonObject();
			// ver and app always overwrite caller values; city is added only when absent.
			req.addProperty("ver", SDK.VER);
			req.addProperty("app", Config.APP);
			if (!req.has("city")) {
				req.addProperty("city", Config.CITY);
			}
			body = req.toString();
		} catch (RuntimeException e) {
			fail("bad request: " + e.getMessage());
			return;
		}
		String[] r = post(getPath(), body, 20000);
		// Any non-200 result, including post's CODE_CLIENT marker, stores only post's
		// status/message JSON; code, success and data keep their earlier values.
		if (!"200".equals(r[0])) {
			string = r[1];
			return;
		}
		try {
			JsonObject res = JsonParser.parseString(r[1]).getAsJsonObject();
			string = r[1];
			// A missing status counts as a client error; e.g. {"status":3} gives code 3, success
			// false and no data.
			code = res.has("status") ? res.get("status").getAsInt() : CODE_CLIENT;
			success = code == 0;
			if (success) {
				Class<?> cls = getResultClass();
				// Gson maps the whole answer, so result fields sit at the top level beside status
				// and message.
				data = cls == String.class ? r[1] : JsonBuild.GSON.fromJson(res, cls);
			}
		} catch (RuntimeException e) {
			code = CODE_CLIENT;
			success = false;
			data = null;
			fail("bad answer: " + e.getMessage());
		}
	}

	private void fail(String message) {
		JsonObject jo = new JsonObject();
		jo.addProperty("status", CODE_CLIENT);
		jo.addProperty("message", message);
		string = jo.toString();
	}

	/**
	 * POST body 到 Config.SERVER + path。
	 * @return {HTTP 状态码或 "-10000", 应答原文或 {"status":-10000,"message":...}}
	 */
	public static String[] post(String path, String body, int readTimeout) {
		HttpURLConnection conn = null;
		try {
			// Adds a slash only when Config.SERVER lacks one, so path should not start with one.
			String base = Config.SERVER.endsWith("/") ? Config.SERVER : Config.SERVER + "/";
			conn = (HttpURLConnection) new URL(base + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			int http = conn.getResponseCode();
			InputStream in = http >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
				in.close();
			}
			String text = bos.toString("UTF-8");
			// Any other code is wrapped: a 502 with body busy becomes
			// {"status":-10000,"message":"HTTP 502 busy"}.
			if (http != 200) {
				JsonObject jo = new JsonObject();
				jo.addProperty("status", CODE_CLIENT);
				jo.addProperty("message", "HTTP " + http + " " + text);
				text = jo.toString();
			}
			return new String[] { String.valueOf(http), text };
		} catch (Exception e) {
			JsonObject jo = new JsonObject();
			jo.addProperty("status", CODE_CLIENT);
			// the app shows this message as it is: the same words as its no-network text
			jo.addProperty("message", "网络不给力，请检查网络");
			return new String[] { String.valueOf(CODE_CLIENT), jo.toString() };
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public int getCode() {
		return code;
	}

	public boolean getSuccess() {
		return success;
	}

	public Object getData() {
		return data;
	}

	public String getString() {
		return string;
	}
}
