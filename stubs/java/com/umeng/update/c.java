// Stand-in for UMeng's update agent (UmengUpdateAgent, obfuscated as com.umeng.update.c):
// the app's own update check (UpdateManager) does the work; this one finds nothing.
package com.umeng.update;

import android.content.Context;

public class c {
	/** setDefault */
	public static void a() {
	}

	/** setUpdateOnlyWifi */
	public static void b(boolean onlyWifi) {
	}

	/** update(context): check and prompt; no update service here */
	public static void c(Context context) {
	}
}
