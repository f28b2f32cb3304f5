/*
 * Click handler that exits the application through IntentHelper.exitApp, using the manager's
 * context.
 */
package com.weltarex.bus.hn.helper;

import android.view.View;

class InstallClickListener implements View.OnClickListener {
	final UpdateManager manager;

	InstallClickListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	public void onClick(View v) {
		IntentHelper.exitApp(manager.context);
	}
}
