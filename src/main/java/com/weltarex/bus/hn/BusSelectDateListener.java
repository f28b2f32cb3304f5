/*
 * Calendar callback that copies the picked date's time value into the select screen's travelDate
 * and then calls loadData.
 */
package com.weltarex.bus.hn;

import com.weltarex.bus.hn.widget.CalendarDialog;

import java.util.Calendar;

class BusSelectDateListener implements CalendarDialog.OnDateSelectedListener {
	final BusSelectActivity activity;
	BusSelectDateListener(BusSelectActivity activity){
		this.activity=activity;
	}
	@Override
	public void onDateSelected(Calendar date) {
		activity.travelDate.setTimeInMillis(date.getTimeInMillis());
		activity.loadData();
    }
}
