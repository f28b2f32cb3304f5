/*
 * On confirmation, marks the order detail screen as needing a refresh and immediately reloads the
 * order detail.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusOrderConfirmDialogListener implements
        android.content.DialogInterface.OnClickListener {

    BusOrderConfirmDialogListener(BusOrderDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.needRefresh = true;
        activity.loadOrderDetail();
    }

    final BusOrderDetailActivity activity;
}
