/*
 * Forwards a date picked in the calendar view to the dialog's listener and then dismisses the
 * dialog, so the listener runs while the dialog is still showing.
 */
package com.weltarex.bus.hn.widget;

import java.util.Calendar;

class CalendarDaySelectListener implements TrainCalendarView.OnDateSelectedListener {
    final CalendarDialog dialog;

    CalendarDaySelectListener(CalendarDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onDateSelected(Calendar date) {
        dialog.listener.onDateSelected(date);
        dialog.self.dismiss();
    }
}
