/*
 * OK-button handler for the confirm dialog: it dismisses first, then calls the optional listener
 * with the dialog and which = 0, so callers see it already closed.
 */
package com.weltarex.bus.hn.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class ConfirmDialogOkListener implements View.OnClickListener {

	private final AlertDialog dialog;
	private final DialogInterface.OnClickListener listener;

	ConfirmDialogOkListener(AlertDialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();

		if (listener != null) {
			listener.onClick(dialog, 0);
		}
	}
}
