/*
 * Goes from help to the timetable main screen: TableMainForMX when CommonUtils.isMeizuDevice() is
 * true, TableMain otherwise. The help activity is then finished.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.view.View;

import com.weltarex.bus.hn.util.CommonUtils;

class HelpTableLinkListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpTableLinkListener(HelpActivity ha) {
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
