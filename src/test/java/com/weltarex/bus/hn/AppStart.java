/*
 * Drives the app's real start-up under Robolectric and hands tests a running main tab screen.
 * launch clears the shared activity stack, runs LaunchActivity's looper steps and waits for its
 * background threads. toMain follows the intent that launch returns, passing through the guide
 * screen when that opens, builds TableMain, and lets hostTabs start the tab content that
 * Robolectric would leave empty. until and waitForBackgroundSync both poll with a 30-second limit;
 * until fails the test on timeout, while waitForBackgroundSync returns quietly.
 */
package com.weltarex.bus.hn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.weltarex.bus.hn.helper.ActivityStack;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.BusServer;

/** Test helper: the app's own start, LaunchActivity to the main tabs, against the replacement server. */
public final class AppStart {
	/**
	 * No instances; every helper is static.
	 */
	private AppStart() {
	}

	/** LaunchActivity run through its handler steps; returns the TableMain (or TableMainForMX) it opens, resumed. */
	public static TableMain toMain() {
		Intent next = launch();
		// next may be null; that case falls through to the failure below.
		if (next != null && HelpActivity.class.getName().equals(next.getComponent().getClassName())) {
			// the guide, once its pages were downloaded at an earlier start: its countdown goes on to the main tabs
			HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
			// Moves the looper clock past the guide's countdown, with a second to spare, so its
			// delayed start of the main tabs runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HelpActivity.COUNTDOWN_MILLIS + 1000));
			next = shadowOf(help).getNextStartedActivity();
		}
		// Accepts TableMain or any subclass, since the launch may open either one.
		if (next == null || !TableMain.class.isAssignableFrom(classOf(next)))
			throw new AssertionError("launch did not open the main tabs: " + next);
		@SuppressWarnings("unchecked")
		Class<? extends TableMain> cls = (Class<? extends TableMain>) classOf(next);
		TableMain main = Robolectric.buildActivity(cls, next).setup().get();
		hostTabs(main);
		// Idling after hostTabs lets the first tab child's posted work run before the screen is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Robolectric's TabHost only records tabs and its LocalActivityManager cannot launch; this starts
	 * each selected tab's content intent as a child of the TableMain and makes it the current one of
	 * getLocalActivityManager(), as TabHost does on a device.
	 */
	static void hostTabs(final TableMain main) {
		final TabHost host = main.getTabHost();
		final Map<String, Activity> started = new HashMap<String, Activity>();
		TabHost.OnTabChangeListener starter = new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tag) {
				// Each tab's activity is built once, cached by tag, and reused when that tab is
				// selected again.
				Activity child = started.get(tag);
				if (child == null) {
					ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getSpecByTag(tag));
					Intent intent = spec.getContentAsIntent();
					@SuppressWarnings("unchecked")
					ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) classOf(intent), intent);
					// The parent is set before setup, so the child already sees the TableMain as
					// its parent during onCreate.
					shadowOf(c.get()).setParent(main);
					child = c.setup().get();
					started.put(tag, child);
				}
				LocalActivityManager lam = main.getLocalActivityManager();
				// Builds LocalActivityManager's private record type by reflection, registers it
				// under the tag in mActivities and marks it as mResumed. getCurrentActivity then
				// returns the child, as it would on a device.
				Object record = ReflectionHelpers.callConstructor(
						ReflectionHelpers.loadClass(LocalActivityManager.class.getClassLoader(),
								"android.app.LocalActivityManager$LocalActivityRecord"),
						ReflectionHelpers.ClassParameter.from(String.class, tag),
						ReflectionHelpers.ClassParameter.from(Intent.class, child.getIntent()));
				ReflectionHelpers.setField(record, "activity", child);
				Map<String, Object> records = ReflectionHelpers.getField(lam, "mActivities");
				records.put(tag, record);
				ReflectionHelpers.setField(lam, "mResumed", record);
				// The ActivityGroup shadow tracks its own current activity, so it is set here too
				// and both agree.
				ShadowActivityGroup group = Shadow.extract(main);
				group.setCurrentActivity(child);
				shadowOf(Looper.getMainLooper()).idle();
			}
		};
		host.setOnTabChangedListener(starter);
		// Setting the listener does not report the tab already shown, so the first tab is started
		// by hand.
		starter.onTabChanged(host.getCurrentTabTag());
	}

	/** Runs LaunchActivity (message 1, its background sync, message 22) and returns the intent it starts next. */
	public static Intent launch() {
		BusServer.start();
		// the activity stack is a static singleton: drop screens of earlier tests in this JVM
		ReflectionHelpers.<java.util.List<?>>getField(ActivityStack.getInstance(), "activities").clear();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Idling runs the launch's first handler message, which starts the background sync.
		shadowOf(Looper.getMainLooper()).idle();
		waitForBackgroundSync();
		// Moves the clock 2.6 s ahead so the delayed message runs, then waits again because that
		// step can start more background work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		waitForBackgroundSync();
		return shadowOf(launch).getNextStartedActivity();
	}

	static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the launch's background work (LaunchInitThread, DictUpdateTask, the guide's image downloads). */
	static void waitForBackgroundSync() {
		// Polls every 20 ms for up to 30 s. On timeout or interrupt it returns without failing, so
		// a task still running shows up later as a failed assertion.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			boolean running = false;
			// A thread counts as busy when any frame of its stack belongs to a class whose name
			// ends with one of the three task names.
			for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement el : e.getValue()) {
					if (el.getClassName().endsWith("LaunchInitThread") || el.getClassName().endsWith("DictUpdateTask")
							|| el.getClassName().endsWith("ImageDownloadTask"))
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

	/** Runs the main looper until done holds (background tasks post their results to it); fails after 30 s. */
	static void until(BooleanSupplier done) {
		// 1500 rounds with a 20 ms sleep give the 30 s limit. The condition is checked after each
		// idle, so results that other threads posted to the looper are seen.
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}
}
