/*
 * Radio handler for the sort popup. Each of its four options sorts by departure time or ticket
 * price, ascending or descending, and records its analytics event.
 */
package com.weltarex.bus.hn;

import android.widget.RadioGroup;

class BusSelectSortCheckListener implements RadioGroup.OnCheckedChangeListener {
	final BusSelectActivity activity;
	BusSelectSortCheckListener(BusSelectActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.sort_by_fromtime:
			activity.sortByTime(true);
			activity.trackEvent("bus_result_timeearly");
			break;
		case R.id.sort_by_fromtime_desc:
			activity.sortByTime(false);
			activity.trackEvent("bus_result_timelate");
			break;
		case R.id.sort_by_ticket_pice:
			activity.sortByPrice(true);
			activity.trackEvent("bus_result_pricelow");
			break;
		case R.id.sort_by_ticket_pice_desc:
			activity.sortByPrice(false);
			activity.trackEvent("bus_result_pricehigh");
			break;
		}
		// This runs on every change, even for an id that is not listed, so the popup always closes
		// after a pick.
		activity.sortPopup.dismiss();

	}
}
