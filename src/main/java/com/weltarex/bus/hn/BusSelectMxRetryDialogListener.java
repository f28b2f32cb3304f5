package com.weltarex.bus.hn;

import android.content.DialogInterface;

/**
 * Retries the bus query with the shared static action key; the true flag is passed as is.
 */
class BusSelectMxRetryDialogListener implements DialogInterface.OnClickListener {
    final BusSelectActivityForMX activity;

    BusSelectMxRetryDialogListener(BusSelectActivityForMX bsa) {
        this.activity = bsa;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.queryBuses(BusSelectActivityForMX.busListAction, true);
    }
}
