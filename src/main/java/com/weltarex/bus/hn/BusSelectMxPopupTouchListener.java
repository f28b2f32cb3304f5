/*
 * Closes the activity's popup on a press outside its bounds or on an outside touch event. Any
 * other touch is handed to the wrapped view.
 */
package com.weltarex.bus.hn;

import android.view.MotionEvent;
import android.view.View;

class BusSelectMxPopupTouchListener implements View.OnTouchListener {
    private final View view;
    final BusSelectActivityForMX activity;

    BusSelectMxPopupTouchListener(BusSelectActivityForMX bsa, View view) {
        this.activity = bsa;
        this.view = view;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to the touched view, so x or y below zero or at the popup's
        // width or height lies outside it; a width of 300 keeps x values 0 through 299 inside.
        int x = (int) event.getX();
        int y = (int) event.getY();

        // touches outside the popup close it
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (x < 0 || x >= activity.popupWindow.getWidth()
                || y < 0 || y >= activity.popupWindow
                .getHeight())) {
            activity.popupWindow.dismiss();

            return true;
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.popupWindow.dismiss();

            return true;
        } else {
            // Presses inside the bounds and all other actions are handled by the stored view, and
            // its result is returned.
            return view.onTouchEvent(event);
        }
    }
}
