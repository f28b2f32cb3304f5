// Stand-in for UMeng analytics (MobclickAgent, obfuscated as com.umeng.a.b_2 in the app's calls):
// events are counted in memory, nothing is sent.
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class b_2 {
	public static final List<String> events = new ArrayList<String>();

	/** init on screen creation */
	public static void c(Context context) {
	}

	/** onResume */
	public static void b(Context context) {
	}

	/** onPause */
	public static void a(Context context) {
	}

	/** onEvent(context, id, map) */
	public static void a(Context context, String id, HashMap map) {
		events.add(id);
	}

	/** onEvent(context, id) */
	public static void c(Context context, String id) {
		events.add(id);
	}
}
