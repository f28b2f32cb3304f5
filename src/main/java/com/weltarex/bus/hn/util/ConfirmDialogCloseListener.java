/*
 * Close-button handler for the confirm dialog; it only dismisses, so the OK listener is never
 * called from here.
 */
package com.weltarex.bus.hn.util;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDialogCloseListener implements View.OnClickListener {

	private final AlertDialog dialog;

	ConfirmDialogCloseListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
	}
}
