/*
 * Calendar callback on the order detail screen that opens bus selection for the reverse route,
 * from the order's destination back to its origin, on the picked date.
 */
package com.weltarex.bus.hn;

import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.widget.CalendarDialog;

import java.util.Calendar;

class BusDetailDatePickListener implements CalendarDialog.OnDateSelectedListener {
	final BusOrderDetailActivity activity;
	BusDetailDatePickListener(BusOrderDetailActivity activity){
		this.activity=activity;
	}
	@Override
	public void onDateSelected(Calendar date) {
    		BusNavigator.startBusSelect(activity, activity.orderDetail.getToCityName(),
    				activity.orderDetail.getFromCityName(), date, true);
	}
}
