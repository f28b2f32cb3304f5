/*
 * Dialog click handler that asks its AddresseeEditActivity to delete the addressee when the
 * positive button is pressed.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class AddresseeConfirmDeleteListener implements DialogInterface.OnClickListener {
	/**
	 * The activity that owns the dialog and carries out the deletion.
	 */
	final AddresseeEditActivity activity;
	AddresseeConfirmDeleteListener(AddresseeEditActivity activity){
		this.activity=activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button deletes the addressee. Other buttons do nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.deleteAddressee();
                break;
        }
    }
}
