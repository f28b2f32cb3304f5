/*
 * Opens the timetable main screen from help, picking TableMainForMX when
 * CommonUtils.isMeizuDevice() returns true and TableMain otherwise, then finishes the help
 * activity.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.view.View;

import com.weltarex.bus.hn.util.CommonUtils;

class HelpTableEntryListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpTableEntryListener(HelpActivity ha) {
        this.activity = ha;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        if (CommonUtils.isMeizuDevice()) {
            intent.setClass(activity, TableMainForMX.class);
        } else {
            intent.setClass(activity, TableMain.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
