/*
 * Dialog button handler that closes the order input screen by finishing BusOrderInputActivity,
 * whichever button index is passed.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusOrderInputDismissListener implements DialogInterface.OnClickListener {
	final BusOrderInputActivity activity;
	BusOrderInputDismissListener(BusOrderInputActivity activity){
		this.activity = activity;
	}
    @Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
