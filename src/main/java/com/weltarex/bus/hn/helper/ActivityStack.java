/*
 * Keeps one process-wide stack of open activities. Screens push themselves with addActivity and
 * pop with removeActivity, getTopActivity reads the latest one, and exitApp finishes them all
 * before ending the process.
 */
package com.weltarex.bus.hn.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 记录打开的Activity，用于退出应用
 */
public class ActivityStack {
	private static ActivityStack instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	/**
	 * Created lazily; the method is synchronized so two threads calling it at once get the same
	 * instance.
	 */
	public static synchronized ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** The last added activity, or null when none is open. */
	public Activity getTopActivity() {
		return activities.isEmpty() ? null : activities.lastElement();
	}

	public Activity getCurrentActivity() {
		return getTopActivity();
	}

	/** Finishes every open activity and ends the process. */
	public void exitApp(Context context) {
		try {
			context.sendBroadcast(new Intent("android.intent.action.finishActivity"));
			// Loops over a copy, so removeActivity calls made while finishing cannot change the
			// list being walked; activities already finishing are skipped.
			for (Activity activity : new ArrayList<Activity>(activities)) {
				if (!activity.isFinishing())
					activity.finish();
			}
			// Cleared before the kill, since nothing runs after killProcess. If any step above
			// throws, the trace is printed and the process keeps running.
			activities.clear();
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
