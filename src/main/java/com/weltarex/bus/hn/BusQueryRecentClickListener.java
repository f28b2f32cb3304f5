/*
 * Click handler for a recent-search entry on the query screen. It records the event, then copies
 * the entry's origin and destination into the activity's city fields and their labels.
 */
package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.bean.TripKey;

class BusQueryRecentClickListener implements View.OnClickListener {
	final BusQueryActivity activity;
	private final TripKey recentItem;
	BusQueryRecentClickListener(BusQueryActivity activity, TripKey recentItem){
		this.activity = activity;
		this.recentItem = recentItem;
	}
	@Override
	public void onClick(View v) {
		activity.trackEvent("bus_home_recentserch");
		activity.fromCity = this.recentItem.getOrigin();
		activity.toCity = this.recentItem.getDestination();

		activity.fromCityText.setText(activity.fromCity);
		activity.toCityText.setText(activity.toCity);
	}
}
