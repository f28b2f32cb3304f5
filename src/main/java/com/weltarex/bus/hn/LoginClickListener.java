/*
 * Forwards a click on its view to LoginActivity.doLogin, passing nothing from the clicked view.
 */
package com.weltarex.bus.hn;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doLogin();
    }
}
