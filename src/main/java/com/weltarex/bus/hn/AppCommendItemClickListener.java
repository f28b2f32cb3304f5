package com.weltarex.bus.hn;

import android.view.View;
import android.widget.AdapterView;

import com.weltarex.bus.hn.model.LinkInfo;

class AppCommendItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    AppCommendItemClickListener(AppCommendListActivity activity) {
        this.activity = activity;
    }

    /**
     * The adapter items must be LinkInfo; only the link URL is passed on to the activity.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        LinkInfo link = (LinkInfo) parent.getItemAtPosition(position);
        activity.handleItemClick(link.getUrl());
    }

    final AppCommendListActivity activity;
}
