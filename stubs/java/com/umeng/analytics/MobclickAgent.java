// Stand-in for UMeng analytics (MobclickAgent): events are counted in memory, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MobclickAgent {
	public static final List<String> events = new ArrayList<String>();

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String id, HashMap map) {
		events.add(id);
	}

	public static void onEvent(Context context, String id) {
		events.add(id);
	}
}
