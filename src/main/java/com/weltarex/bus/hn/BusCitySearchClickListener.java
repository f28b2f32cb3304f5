/*
 * Only records an analytics event, named for from-city or to-city mode, when the search view is
 * clicked; filtering happens in BusCitySearchTextWatcher.
 */
package com.weltarex.bus.hn;

import android.view.View;

class BusCitySearchClickListener implements android.view.View.OnClickListener {

    BusCitySearchClickListener(BusCityChooseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.isFromCity)
            activity.trackEvent("bus_fromcity_search");
        else
            activity.trackEvent("bus_tocity_search");
    }

    final BusCityChooseActivity activity;
}
