/*
 * Resets the station tab's label, text colour and icon to their idle look each time the station
 * popup closes, whatever closed it.
 */
package com.weltarex.bus.hn;

import android.widget.PopupWindow;

class BusSelectMxStationDismissListener implements PopupWindow.OnDismissListener {
    final BusSelectActivityForMX activity;

    BusSelectMxStationDismissListener(BusSelectActivityForMX bsa) {
        this.activity = bsa;
    }

    public void onDismiss() {
        activity.stationText.setText("车站");
        activity.stationText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.white));
        activity.stationIcon.setBackgroundResource(R.drawable.ico_filter_station);
    }
}
