package com.dranevo.taxi.client.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.dranevo.taxi.client.MyApplication;

import org.robolectric.Robolectric;

/** Test helper: running the services the app started. */
final class Session {
	private Session() {
	}

	/** Creates and starts each service that the app asked for so far, as the system would. */
	@SuppressWarnings("unchecked")
	static void runStartedServices() throws Exception {
		Intent i;
		while ((i = shadowOf(MyApplication.getInstance()).getNextStartedService()) != null) {
			Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
			Robolectric.buildService(c, i).create().startCommand(0, 1);
		}
	}
}
