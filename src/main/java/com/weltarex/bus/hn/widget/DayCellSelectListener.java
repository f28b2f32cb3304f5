/*
 * Day-cell click handler that moves the calendar's selection to the tapped cell and records it in
 * selectedCell and selectedDate.
 */
package com.weltarex.bus.hn.widget;

class DayCellSelectListener implements CalendarDayView.OnDayClickListener {
  final TrainCalendarView calendar;

  DayCellSelectListener(TrainCalendarView calendar) {
    this.calendar = calendar;
  }

  public void onDayClick(CalendarDayView view) {
    // selectedCell holds whichever cell was selected last, so the old highlight is cleared first.
    if (calendar.selectedCell != null) {
      calendar.selectedCell.setSelected(false);
      calendar.selectedCell.invalidate();
    }
    calendar.selectedCell = view;
    calendar.selectedDate = view.getDate();
    // A chosen cell still becomes selectedCell and selectedDate, but it gets no highlight and does
    // not notify dateSelectedListener.
    if (!view.isChosen()) {
      view.setSelected(true);
      if (calendar.dateSelectedListener != null) {
        calendar.dateSelectedListener.onDateSelected(calendar.selectedDate);
      }
    }
  }
}
