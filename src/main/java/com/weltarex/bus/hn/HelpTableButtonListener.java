/*
 * Leaves the help screen for the timetable main screen, choosing TableMainForMX when
 * CommonUtils.isMeizuDevice() is true and TableMain otherwise, then finishes the help activity.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.view.View;

import com.weltarex.bus.hn.util.CommonUtils;

class HelpTableButtonListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpTableButtonListener(HelpActivity ha) {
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
