/*
 * Dialog button handler that reloads the order detail on the detail screen, whichever button index
 * is passed, with no other state change.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusOrderDetailReloadListener implements DialogInterface.OnClickListener {
	final BusOrderDetailActivity activity;
	BusOrderDetailReloadListener(BusOrderDetailActivity activity){
		this.activity=activity;
	}
	public void onClick(DialogInterface dialog, int which) {
	    activity.loadOrderDetail();
	}
	
}
