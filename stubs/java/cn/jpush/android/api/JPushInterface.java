// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push SDK not available here):
// registration calls are kept in memory, nothing is sent.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	/** broadcasts the push service sends to the app's receiver, and their extras */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static boolean debugMode;
	public static boolean initialized;
	public static String alias;
	public static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * This stub only sets the flag; the real SDK starts the push service here.
	 */
	public static void init(Context context) {
		initialized = true;
	}

	/** A null alias or tag set leaves that side unchanged (old 3-argument API). */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
		if (newAlias != null)
			alias = newAlias;
		if (newTags != null)
			tags = newTags;
	}

	/**
	 * The body is empty here, as it is in onPause; the real SDK records the activity's resume and
	 * pause for its statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
