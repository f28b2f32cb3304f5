/*
 * Dialog button handler for the forced-update prompt's exit choice; it closes the application
 * through IntentHelper.exitApp.
 */
package com.weltarex.bus.hn.helper;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	ExitClickListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	public void onClick(DialogInterface dialog, int which) {
		IntentHelper.exitApp(manager.context);
	}
}
