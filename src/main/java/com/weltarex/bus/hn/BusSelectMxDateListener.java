/*
 * Copies the date chosen in the calendar dialog into the activity's shared selectedDate, then
 * reruns the search, so the search runs after the new time is in place.
 */
package com.weltarex.bus.hn;

import java.util.Calendar;

import com.weltarex.bus.hn.widget.CalendarDialog;

class BusSelectMxDateListener implements CalendarDialog.OnDateSelectedListener {
    final BusSelectActivityForMX activity;

    BusSelectMxDateListener(BusSelectActivityForMX bsa) {
        this.activity = bsa;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        activity.selectedDate.setTimeInMillis(calendar.getTimeInMillis());
        activity.searchByDate();
    }
}
