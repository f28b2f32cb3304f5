package com.weltarex.bus.hn;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app under Robolectric with its external storage mounted, so ARKApplication.initPaths keeps
 * databases, cached images and the stored user in the test's own temporary folder (the fallback
 * paths would be the host's /data/data and the working directory, shared by every test run).
 */
public class TestARKApplication extends ARKApplication {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
