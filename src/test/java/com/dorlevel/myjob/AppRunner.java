package com.dorlevel.myjob;

import com.dorlevel.stubserver.StubServer;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric against the server stand-in: one server per JVM, started before any
 * app class is loaded, and the app pointed at it through the myjob.domain setting.
 */
public class AppRunner extends RobolectricTestRunner {

	static {
		try {
			System.setProperty("myjob.domain", StubServer.start(0).baseUrl());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}
}
