package com.weltarex.bus.hn;

import android.view.View;
import android.widget.AdapterView;

import com.weltarex.bus.hn.model.LinkInfo;

class AppCommendItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    AppCommendItemClickListener(AppCommendListActivity r) {
        activity = r;
    }

    /**
     * The adapter items must be LinkInfo; only the link URL is passed on to the activity.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        LinkInfo routeinfo = (LinkInfo) adapterview.getItemAtPosition(i);
        String s = routeinfo.getUrl();
        activity.handleItemClick(s);
    }

    final AppCommendListActivity activity;
}
