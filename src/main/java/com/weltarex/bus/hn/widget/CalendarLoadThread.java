/*
 * Background thread that computes the day offset from referenceDate to gridStart and, if countMap
 * has that key, stores the mapped value as selectedIndex.
 */
package com.weltarex.bus.hn.widget;

class CalendarLoadThread extends Thread {
  final TrainCalendarView calendar;

  CalendarLoadThread(TrainCalendarView calendar) {
    this.calendar = calendar;
  }

  public void run() {
    int index = calendar.daysBetween(calendar.referenceDate, calendar.gridStart);
    // If countMap is null or lacks the offset, selectedIndex keeps its previous value.
    if (calendar.countMap != null && calendar.countMap.containsKey(index)) {
      calendar.selectedIndex = calendar.countMap.get(index);
    }
  }
}
