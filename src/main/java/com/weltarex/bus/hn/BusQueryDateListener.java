package com.weltarex.bus.hn;

import com.weltarex.bus.hn.widget.CalendarDialog;

import java.util.Calendar;

class BusQueryDateListener implements CalendarDialog.OnDateSelectedListener{
	final BusQueryActivity activity;
	BusQueryDateListener(BusQueryActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDateSelected(Calendar date) {
		// Copies only the time value into selectedDate, so the dialog's Calendar is not shared.
		activity.selectedDate.setTimeInMillis(date.getTimeInMillis());
		activity.updateDateDisplay();
	}
}
