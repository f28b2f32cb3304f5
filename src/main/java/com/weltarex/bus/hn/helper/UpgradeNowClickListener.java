/*
 * Dialog button handler for the forced-update prompt; it opens the download progress dialog and so
 * starts the download.
 */
package com.weltarex.bus.hn.helper;

import android.content.DialogInterface;

class UpgradeNowClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	UpgradeNowClickListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	public void onClick(DialogInterface dialog, int which) {
		// 显示下载对话框
		manager.showDownloadDialog();
	}
}
