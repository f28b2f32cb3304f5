/*
 * Empties the login screen's username field when clicked.
 */
package com.weltarex.bus.hn;

import android.view.View;

class LoginClearListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClearListener(LoginActivity la) {
        this.activity = la;
    }

    public void onClick(View view) {
        activity.usernameEdit.setText("");
    }
}
