/*
 * Dialog that hosts a TrainCalendarView, limits it to the ticket period from BusAppUtils,
 * preselects the given date and reports the user's pick to an OnDateSelectedListener. Layout and
 * wiring happen in onCreate, so the calendar view exists only after the dialog is first shown. The
 * day-select, close and background-click handlers each dismiss through the package-visible self
 * field.
 */
package com.weltarex.bus.hn.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.util.BusAppUtils;

import java.util.Calendar;

public class CalendarDialog extends Dialog {
    private Context context;

    private Calendar selectedDate;

    private int offset;

    private int initialDay = 0;

    private TrainCalendarView calendarView;

    /**
     * Package-visible so the listener classes in this package can dismiss the dialog; it always
     * refers to this instance.
     */
    CalendarDialog self;

    OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        public void onDateSelected(Calendar date);
    }

    public CalendarDialog(Context context, int offset, Calendar selectedDate, OnDateSelectedListener listener) {
        super(context, R.style.calendarDialogTheme);
        this.self = this;
        this.context = context;
        this.offset = offset;
        this.selectedDate = selectedDate;
        this.listener = listener;
        self.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_dialog);
        initCalendarView();
        setupCalendar();
    }

    private void initCalendarView(){
        calendarView = (TrainCalendarView)findViewById(R.id.calendarView);
    }

    private void setupCalendar(){
        initialDay = BusAppUtils.getTicketPeriod();
        // The day limit and the selected date are set before initCalendar is called.
        calendarView.setMaxDaysAhead(initialDay);
        calendarView.setSelectedDate(selectedDate);
        calendarView.initCalendar(context, 6);
        calendarView.setOnDateSelectedListener(new CalendarDaySelectListener(this));
        calendarView.setOnCloseListener(new CalendarCloseListener(this));
        // Clicks on the view with id view dismiss the dialog without notifying the listener.
        findViewById(R.id.view).setOnClickListener(new CalendarCancelClickListener(this));
    }

}
