/*
 * Close-icon handler with the same effect as cancel: it dismisses the download dialog and sets
 * cancelled, which stops DownloadTask's loop.
 */
package com.weltarex.bus.hn.helper;

import android.view.View;

class CloseDownloadClickListener implements View.OnClickListener {
	final UpdateManager manager;

	CloseDownloadClickListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	public void onClick(View v) {
		manager.progressDialog.dismiss();
		manager.cancelled = true;
	}
}
