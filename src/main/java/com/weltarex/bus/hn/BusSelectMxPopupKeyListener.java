/*
 * Closes the activity's popup when the back key reaches this view. There is no action check, so
 * this runs for both key down and key up. False is returned either way, so the event is not
 * consumed.
 */
package com.weltarex.bus.hn;

import android.view.KeyEvent;
import android.view.View;

class BusSelectMxPopupKeyListener implements View.OnKeyListener {
    final BusSelectActivityForMX activity;

    BusSelectMxPopupKeyListener(BusSelectActivityForMX bsa) {
        this.activity = bsa;
    }

    public boolean onKey(View keyView, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                activity.popupWindow.dismiss();

                return false;
        }

        return false;
    }
}
