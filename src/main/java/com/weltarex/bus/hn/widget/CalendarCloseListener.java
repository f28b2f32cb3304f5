/*
 * Handles the calendar view's close callback by dismissing the owning dialog, without reporting
 * any date to its listener.
 */
package com.weltarex.bus.hn.widget;

class CalendarCloseListener implements TrainCalendarView.OnCloseListener {
    final CalendarDialog dialog;

    CalendarCloseListener(CalendarDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        dialog.self.dismiss();
    }
}
