package com.weltarex.bus.hn;

import android.view.View;
import android.widget.AdapterView;

import com.weltarex.bus.hn.model.RouteInfo;

class AppCommendItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    AppCommendItemClickListener(AppCommendListActivity r) {
        activity = r;
    }

    /**
     * The adapter items must be RouteInfo; only the end station is passed on to the activity.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        RouteInfo routeinfo = (RouteInfo) adapterview.getItemAtPosition(i);
        String s = routeinfo.getEndStation();
        activity.handleItemClick(s);
    }

    final AppCommendListActivity activity;
}
