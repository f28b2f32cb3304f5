/*
 * Listener for the dialog's submit-report button; on click it calls ActivityStack.exitApp with the
 * stored context, the same as ConfirmClickListener.
 */
package com.weltarex.bus.hn.helper;

import android.content.Context;
import android.content.DialogInterface;

class ReportClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    ReportClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityStack.getInstance().exitApp(context);
    }
}
