// Stand-in for UMeng's update agent (UmengUpdateAgent): the app's own update check (UpdateManager)
// does the work; this one finds nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setDefault() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** check and prompt; no update service here */
	public static void update(Context context) {
	}
}
