/*
 * A test application that, before the real app's own startup, puts back the JVM's original
 * uncaught-exception handler and marks Robolectric's external storage as mounted.
 */
package com.weltarex.bus.hn;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app under Robolectric with its external storage mounted, so ARKApplication.initPaths keeps
 * databases, cached images and the stored user in the test's own temporary folder (the fallback
 * paths would be the host's /data/data and the working directory, shared by every test run), and
 * with the crash handlers of earlier tests' apps out of the chain.
 */
public class TestARKApplication extends ARKApplication {
	/** The JVM's handler before any test's app installed its crash handler. */
	private static final Thread.UncaughtExceptionHandler PROCESS_DEFAULT = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void onCreate() {
		// each test is a fresh process: no crash handler of an earlier test's app stays installed
		Thread.setDefaultUncaughtExceptionHandler(PROCESS_DEFAULT);
		// Both steps must come before super.onCreate so that the app's own setup already sees
		// them.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
