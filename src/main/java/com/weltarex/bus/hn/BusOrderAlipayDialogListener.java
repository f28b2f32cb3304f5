package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusOrderAlipayDialogListener implements
        android.content.DialogInterface.OnClickListener {

    BusOrderAlipayDialogListener(BusOrderDetailActivity busorderdetailactivity) {
        activity = busorderdetailactivity;
    }

    /**
     * Any button of the dialog starts the payment notification task under the key
     * "alipayNotifyTask", cancelling a running one with that key.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.startTaskWithDialog("alipayNotifyTask");
    }

    final BusOrderDetailActivity activity;
}
