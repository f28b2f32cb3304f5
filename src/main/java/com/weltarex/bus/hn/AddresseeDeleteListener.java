/*
 * Dialog click handler that calls deleteAddressee on its AddresseeEditActivity for whatever button
 * it is attached to, without checking which one was pressed.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class AddresseeDeleteListener implements
        android.content.DialogInterface.OnClickListener {

    /**
     * Runs the addressee deletion when the dialog button it is attached to is pressed.
     */
    AddresseeDeleteListener(AddresseeEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.deleteAddressee();
    }

    final AddresseeEditActivity activity;
}
