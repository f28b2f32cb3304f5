/*
 * Thread that prepares a Looper, shows the crash dialog, then calls loop so the thread keeps
 * serving the dialog's messages.
 */
package com.weltarex.bus.hn.helper;

import android.content.Context;
import android.os.Looper;

class ErrorDialogThread extends Thread {
    final AppException owner;
    private final Context context;

    ErrorDialogThread(AppException appException, final Context context) {
        this.owner = appException;
        this.context = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        AppException.showErrorDialog(context);
        Looper.loop();
    }

}
