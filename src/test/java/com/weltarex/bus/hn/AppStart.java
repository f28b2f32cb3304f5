package com.weltarex.bus.hn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;

import stubserver.BusServer;

/** Test helper: the app's own start, LaunchActivity to the main tabs, against the replacement server. */
public final class AppStart {
	private AppStart() {
	}

	/** LaunchActivity run through its handler steps; returns the TableMain (or TableMainForMX) it opens, resumed. */
	public static TableMain toMain() {
		Intent next = launch();
		if (next == null || !TableMain.class.isAssignableFrom(classOf(next)))
			throw new AssertionError("launch did not open the main tabs: " + next);
		@SuppressWarnings("unchecked")
		Class<? extends TableMain> cls = (Class<? extends TableMain>) classOf(next);
		TableMain main = Robolectric.buildActivity(cls, next).setup().get();
		hostTabs(main);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Robolectric's TabHost only records tabs; this starts each selected tab's content intent in the
	 * TableMain's LocalActivityManager, as TabHost does on a device.
	 */
	static void hostTabs(final TableMain main) {
		final TabHost host = main.getTabHost();
		TabHost.OnTabChangeListener starter = new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tag) {
				ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getSpecByTag(tag));
				main.getLocalActivityManager().startActivity(tag, spec.getContentAsIntent());
				shadowOf(Looper.getMainLooper()).idle();
			}
		};
		host.setOnTabChangedListener(starter);
		starter.onTabChanged(host.getCurrentTabTag());
	}

	/** Runs LaunchActivity (message 1, its background sync, message 22) and returns the intent it starts next. */
	public static Intent launch() {
		BusServer.start();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		waitForBackgroundSync();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		return shadowOf(launch).getNextStartedActivity();
	}

	static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the launch's background threads (LaunchInitThread, DictUpdateTask). */
	static void waitForBackgroundSync() {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			boolean running = false;
			for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement el : e.getValue()) {
					if (el.getClassName().endsWith("LaunchInitThread") || el.getClassName().endsWith("DictUpdateTask"))
						running = true;
				}
			}
			if (!running)
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
