/*
 * Dialog button handler on the passenger edit screen that calls deletePassenger, whichever button
 * index is passed.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusPassengerEditCancelListener implements DialogInterface.OnClickListener {
	final BusPassengerEditActivity activity;
	BusPassengerEditCancelListener(BusPassengerEditActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    activity.deletePassenger();
	}
}
