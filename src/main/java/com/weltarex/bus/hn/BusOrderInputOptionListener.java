/*
 * Click handler for one saved passenger option on the order input form. It sets the activity's
 * fetcher to option.copy() and then redraws the fetcher info from that value.
 */
package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.bean.Passenger;

class BusOrderInputOptionListener implements View.OnClickListener {
	final BusOrderInputActivity activity;
	private final Passenger option;
	BusOrderInputOptionListener(BusOrderInputActivity activity, Passenger option){
		this.activity = activity;
		this.option = option;
	}
	@Override
	public void onClick(View view) {
		activity.fetcherPassenger = option.copy();
		activity.showFetcherInfo();
	}
		
	
}
