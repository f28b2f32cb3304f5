/*
 * Handles the keep-paying choice in a dialog: records bus_detail_alertkeeppaying, then reopens the
 * payment dialog through showPayDialog.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusOrderKeepPayingDialogListener implements
        android.content.DialogInterface.OnClickListener {

    BusOrderKeepPayingDialogListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.trackEvent("bus_detail_alertkeeppaying");
        activity.showPayDialog();
    }

    final BusOrderDetailActivity activity;
}
