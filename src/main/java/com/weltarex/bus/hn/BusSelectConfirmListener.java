/*
 * Dialog confirm handler on the bus select screen that starts the loadBusListAction task through
 * startTaskSilently, with true as the flag.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusSelectConfirmListener implements DialogInterface.OnClickListener {
	final BusSelectActivity activity;
	BusSelectConfirmListener(BusSelectActivity activity){
		this.activity = activity;
	}
	@Override
    public void onClick(DialogInterface dialog, int which) {
         activity.startTaskSilently(BusSelectActivity.loadBusListAction, true);
    }
}
