/*
 * Key listener for order input fields that hides the soft keyboard when Enter is pressed down.
 */
package com.weltarex.bus.hn;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BusOrderInputKeyListener implements View.OnKeyListener {
	final BusOrderInputActivity activity;
	BusOrderInputKeyListener(BusOrderInputActivity activity){
		this.activity = activity;
	}
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the Enter key-down is handled here. The key-up and every other key return false and
        // go on to the view's own handling.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // 关闭输入法
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
					// The event is consumed even when the input method is inactive and no keyboard
					// was hidden.
					handled = true;
            }
        }
        return handled;
    }
}
