package com.weltarex.bus.hn;

import android.content.DialogInterface;

class AddresseeEditDialogListener2 implements
        android.content.DialogInterface.OnClickListener {

    /**
     * Runs the addressee deletion when the dialog button it is attached to is pressed.
     */
    AddresseeEditDialogListener2(AddresseeEditActivity r) {
        activity = r;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        activity.deleteAddressee();
    }

    final AddresseeEditActivity activity;
}
