/*
 * Back button handler for the city picker: logs a from-city or to-city back event, hides the
 * keyboard and closes the screen without setting a result.
 */
package com.weltarex.bus.hn;

import android.view.View;

class BusCityBackClickListener implements android.view.View.OnClickListener {

    BusCityBackClickListener(BusCityChooseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.isFromCity)
            activity.trackEvent("bus_fromcity_back");
        else
            activity.trackEvent("bus_tocity_back");
        activity.hideKeyboard();
        activity.finish();
    }

    final BusCityChooseActivity activity;
}
