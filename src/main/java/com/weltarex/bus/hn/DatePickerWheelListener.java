/*
 * Runs on any wheel change: it first recomputes the day wheel from the current year and month,
 * then reports the old and new values as one "old-new" string to the activity, so 3 changing to 4
 * gives "3-4".
 */
package com.weltarex.bus.hn;

import com.weltarex.bus.hn.widget.wheelView.NumberPickerOld;

class DatePickerWheelListener implements NumberPickerOld.ChangeListener {

    final DatePickerWheelActivity activity;

    DatePickerWheelListener(DatePickerWheelActivity dpwa) {
        this.activity = dpwa;
    }

    @Override
    public void onValueChange(NumberPickerOld picker, int oldVal,
                              int newVal) {
        activity.refreshDays(activity.yearPicker, activity.monthPicker, activity.dayPicker);
        activity.onWheelValueChanged(String.format("%s-%s", oldVal, newVal));

    }

}
