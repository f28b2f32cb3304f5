/*
 * Sends any click on its view to NotifyDetailActivity.handleBackPress, whichever view was clicked.
 */
package com.weltarex.bus.hn;

import android.view.View;

class NotifyDetailClickListener implements View.OnClickListener {
    final NotifyDetailActivity activity;

    NotifyDetailClickListener(NotifyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackPress();
    }
}
