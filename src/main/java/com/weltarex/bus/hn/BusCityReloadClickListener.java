/*
 * Retry handler: shows the loading view and restarts TO_CITY_TASK as a non-silent task with no
 * dialog, cancelling any task still running under that key.
 */
package com.weltarex.bus.hn;

import android.view.View;

class BusCityReloadClickListener implements android.view.View.OnClickListener {

    BusCityReloadClickListener(BusCityChooseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.showLoadingView();
        activity.startTaskInternal(BusCityChooseActivity.TO_CITY_TASK, false,
                true, false);
    }

    final BusCityChooseActivity activity;
}
