/*
 * Receiver that finishes the activity given to its constructor on any broadcast it receives,
 * ignoring the intent's action and extras.
 */
package com.weltarex.bus.hn.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时关闭指定的Activity
 */
public class FinishActivityBroadcast extends BroadcastReceiver {

	Activity activity;

	public FinishActivityBroadcast(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
