/*
 * Dialog button handler on the order detail screen that clears the activity's needRefresh flag
 * before it reloads the order detail.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class BusOrderDetailCancelListener implements DialogInterface.OnClickListener {
	final BusOrderDetailActivity activity;
	BusOrderDetailCancelListener(BusOrderDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    activity.needRefresh=false;
	    activity.loadOrderDetail();
	}
}
