/*
 * Click handler that closes the update prompt dialog and then opens the download progress dialog,
 * which starts the download.
 */
package com.weltarex.bus.hn.helper;

import android.view.View;

class PromptDismissListener implements View.OnClickListener {
	final UpdateManager manager;

	PromptDismissListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	public void onClick(View v) {
		manager.promptDialog.dismiss();
		manager.showDownloadDialog();
	}
}
