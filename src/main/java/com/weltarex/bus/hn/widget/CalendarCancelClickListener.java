/*
 * Click handler that dismisses the owning calendar dialog through its self reference, without
 * calling the dialog's date listener.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

class CalendarCancelClickListener implements View.OnClickListener {
    final CalendarDialog dialog;

    CalendarCancelClickListener( CalendarDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.self.dismiss();
    }
}
