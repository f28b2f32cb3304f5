package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusOrderConfirmDialogListener implements
        android.content.DialogInterface.OnClickListener {

    BusOrderConfirmDialogListener(BusOrderDetailActivity busorderdetailactivity) {
        activity = busorderdetailactivity;
    }

    /**
     * Marks the order for refresh before reloading its details.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.needRefresh = true;
        activity.loadOrderDetail();
    }

    final BusOrderDetailActivity activity;
}
