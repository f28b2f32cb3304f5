/*
 * Saves the addressee form when Enter is pressed. On the key-down half of an Enter press it hides
 * the soft keyboard, asks the owning activity to save, and consumes the event.
 */
package com.weltarex.bus.hn;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AddresseeEnterKeyListener implements View.OnKeyListener {
    final AddresseeEditActivity activity;

    AddresseeEnterKeyListener(AddresseeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // If the event is a key-down event on the "enter" button
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Perform action on key press
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The save runs only while imm.isActive() reports an active input connection.
                // Otherwise the Enter is still consumed but nothing is saved.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    activity.saveAddressee();
                }
            }
            // Only the key-down Enter returns true. The matching key-up and every other key return
            // false and fall through to the view's default handling.
            return true;
        }
        return false;
    }
}
