/*
 * Dialog button handler for the optional update prompt; it opens the download progress dialog,
 * which in turn starts the download thread.
 */
package com.weltarex.bus.hn.helper;

import android.content.DialogInterface;

class DownloadNowClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	DownloadNowClickListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	public void onClick(DialogInterface dialog, int which) {
		manager.showDownloadDialog();
	}
}
