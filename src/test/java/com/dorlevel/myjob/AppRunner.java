package com.dorlevel.myjob;

import com.dorlevel.stubserver.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric against the server stand-in: one server per JVM, started before any
 * app class is loaded, and the app pointed at it through the myjob.domain setting. The tests reach
 * that one server as SERVER: this class and the stand-in are left to the JVM's class loader, not
 * loaded again in Robolectric's sandbox.
 */
public class AppRunner extends RobolectricTestRunner {

	/** The server stand-in the app talks to. */
	public static final StubServer SERVER;

	static {
		try {
			SERVER = StubServer.start(0);
			System.setProperty("myjob.domain", SERVER.baseUrl());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(AppRunner.class).doNotAcquirePackage("com.dorlevel.stubserver").build();
	}
}
