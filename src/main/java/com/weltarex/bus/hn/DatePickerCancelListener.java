/*
 * Closes the date picker without setting a result, so the caller sees the default canceled
 * outcome.
 */
package com.weltarex.bus.hn;

import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {
    final DatePickerWheelActivity activity;

    DatePickerCancelListener(DatePickerWheelActivity dpwa) {
        this.activity = dpwa;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
