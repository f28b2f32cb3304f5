/*
 * Applies the settings dialog's choices on confirm. Entry 0 toggles debug mode through the service
 * only when it differs, entry 1 is written as the log flag, and entry 2 stops the service when a
 * floating view exists.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class FloatingSettingsConfirmListener implements DialogInterface.OnClickListener {

    final FloatingSettingsClickListener listener;
    private final ARKApplication app;
    private final boolean[] checked;

    FloatingSettingsConfirmListener(FloatingSettingsClickListener listener, ARKApplication app, boolean[] checked) {
        this.listener = listener;
        this.app = app;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Comparing the string forms of the two booleans gives the same result as comparing them
        // directly.
        if (!String.valueOf(app.isDebugMode()).equals(
                String.valueOf(checked[0]))) {
            listener.service.applyToggle(checked, app);
        }

        app.setSaveLogEnabled(checked[1]);

        if (checked[2]) {
            if (listener.service.floatingView != null) {
                listener.service.stopSelf();
            }
        }
    }
}
