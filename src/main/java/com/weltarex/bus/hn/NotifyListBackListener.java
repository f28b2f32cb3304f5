/*
 * Closes the notification list screen when its view is clicked, whatever that view is.
 */
package com.weltarex.bus.hn;

import android.view.View;

class NotifyListBackListener implements View.OnClickListener {
    final NotifyListActivity activity;

    NotifyListBackListener(NotifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
