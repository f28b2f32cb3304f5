/*
 * Cancel-button handler that dismisses the download dialog and sets the cancelled flag, which
 * DownloadTask checks after each chunk.
 */
package com.weltarex.bus.hn.helper;

import android.view.View;

class CancelDownloadClickListener implements View.OnClickListener {
	final UpdateManager manager;

	CancelDownloadClickListener(UpdateManager updateManager) {
		manager = updateManager;
	}

	public void onClick(View v) {
		manager.progressDialog.dismiss();
		manager.cancelled = true;
	}
}
