/*
 * Dialog button handler that starts "alipayNotifyTask" with a loading dialog, first cancelling any
 * task still running under that key.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusOrderAlipayDialogListener implements
        android.content.DialogInterface.OnClickListener {

    BusOrderAlipayDialogListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.startTaskWithDialog("alipayNotifyTask");
    }

    final BusOrderDetailActivity activity;
}
