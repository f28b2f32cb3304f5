/*
 * Close-button handler for the return dialog; it dismisses without notifying the OK listener.
 */
package com.weltarex.bus.hn.util;

import android.app.AlertDialog;
import android.view.View;

class ReturnDialogCloseListener implements View.OnClickListener {

	private final AlertDialog dialog;

	ReturnDialogCloseListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();
	}
}
