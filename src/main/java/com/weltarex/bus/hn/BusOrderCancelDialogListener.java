/*
 * Confirming the cancel dialog records bus_detail_cancel and starts "cancelOrderTask" with a
 * loading dialog through BaseActivity's keyed task runner.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusOrderCancelDialogListener implements
        android.content.DialogInterface.OnClickListener {

    BusOrderCancelDialogListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.trackEvent("bus_detail_cancel");
        activity.startTaskWithDialog("cancelOrderTask");
    }

    final BusOrderDetailActivity activity;
}
