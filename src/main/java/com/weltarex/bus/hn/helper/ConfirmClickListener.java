/*
 * Dialog button listener that ends the app through ActivityStack.exitApp with its stored context,
 * whichever button index arrives.
 */
package com.weltarex.bus.hn.helper;

import android.content.Context;
import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    ConfirmClickListener(Context context) {

        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityStack.getInstance().exitApp(context);
    }
}
