package com.dranevo.taxi.client;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dranevo.api.sdk.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import taxiserver.TaxiServer;

/** Test helper: one stand-in server per test JVM on a loopback port, and waiting for the app's async work. */
public final class TestServer {
	private static TaxiServer server;

	private TestServer() {
	}

	public static synchronized TaxiServer get() {
		if (server == null) {
			try {
				server = TaxiServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			server.pollMillis = 300;
			server.dispatchMillis = 100;
		}
		Config.SERVER = server.baseUrl();
		return server;
	}

	/** Runs the main looper, its clock keeping pace with real time, until the condition holds, or fails after 30 s. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
