/*
 * Runs on the timer's thread and posts each countdown tick to the UI thread, where the button may
 * be changed.
 */
package com.weltarex.bus.hn;

import java.util.TimerTask;

class LoginCountdownTask extends TimerTask {

    final LoginActivity activity;

    LoginCountdownTask(LoginActivity la) {
        this.activity = la;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new LoginCountdownRunnable(this));
    }
}
