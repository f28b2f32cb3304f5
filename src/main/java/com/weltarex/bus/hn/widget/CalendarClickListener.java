/*
 * Click handler that forwards a click to the calendar's closeListener; closeListener must be set
 * before any click reaches it.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

class CalendarClickListener implements View.OnClickListener {
   final TrainCalendarView calendar;

   CalendarClickListener(TrainCalendarView calendar) {
      this.calendar = calendar;
   }

   @Override
   public void onClick(View v) {
      calendar.closeListener.onClose();
   }
}
