/*
 * Treats Enter on the login form as submit. On key down, if the input method reports it is active,
 * the soft keyboard is hidden and login starts. Enter key down is consumed even when no login
 * runs. Other keys and Enter key up pass through.
 */
package com.weltarex.bus.hn;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginEnterKeyListener implements View.OnKeyListener {

    final LoginActivity activity;

    LoginEnterKeyListener(LoginActivity la) {
        this.activity = la;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    activity.doLogin();
                }
            }
            return true;
        }
        return false;
    }
}
