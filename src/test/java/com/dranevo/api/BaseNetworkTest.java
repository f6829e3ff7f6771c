package com.dranevo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranevo.api.sdk.Config;
import com.dranevo.api.sdk.SDK;
import com.dranevo.api.sdk.model.passanger.Return.Code;
import com.dranevo.api.sdk.net.passeger.conn.CodeNet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/** BaseNetwork against a tiny loopback server: success, server failure, no server. */
public class BaseNetworkTest {
	private HttpServer server;
	private String lastBody;
	private String lastPath;
	private final String server0 = Config.SERVER;

	private void serve(final String answer) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				lastPath = ex.getRequestURI().getPath();
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) > 0;) {
					bos.write(buf, 0, n);
				}
				lastBody = bos.toString("UTF-8");
				byte[] out = answer.getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		Config.SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		Config.SERVER = server0;
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void success() throws Exception {
		serve("{\"status\":0,\"message\":\"ok\",\"first_login\":true}");
		SDK.VER = "2001_test_1.0";
		Config.CITY = "厦门市";
		CodeNet net = new CodeNet(null, "{\"phone\":\"13800000000\"}");
		assertEquals(0, net.getCode());
		assertTrue(net.getSuccess());
		assertTrue(((Code) net.getData()).getFirstLogin());
		assertEquals("/passenger/code", lastPath);
		JSONObject sent = new JSONObject(lastBody);
		assertEquals("13800000000", sent.getString("phone"));
		assertEquals("2001_test_1.0", sent.getString("ver"));
		assertEquals("厦门市", sent.getString("city"));
	}

	@Test
	public void serverFailure() throws Exception {
		serve("{\"status\":-10104,\"message\":\"验证码错误\"}");
		CodeNet net = new CodeNet(null);
		net.setData("{\"phone\":\"13800000000\"}");
		assertEquals(-10104, net.getCode());
		assertFalse(net.getSuccess());
		assertEquals("验证码错误", new JSONObject(net.getString()).getString("message"));
	}

	@Test
	public void noServer() throws Exception {
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		Config.SERVER = "http://127.0.0.1:" + port + "/";
		CodeNet net = new CodeNet(null, "{}");
		assertEquals(-10000, net.getCode());
		assertFalse(net.getSuccess());
		assertTrue(new JSONObject(net.getString()).has("message"));
	}
}
