/*
 * Resets the filter tab's label, text colour and icon to their idle look each time the filter
 * popup closes, whatever closed it.
 */
package com.weltarex.bus.hn;

import android.widget.PopupWindow;

class BusSelectMxFilterDismissListener implements PopupWindow.OnDismissListener {
    final BusSelectActivityForMX activity;

    BusSelectMxFilterDismissListener(BusSelectActivityForMX bsa) {
        this.activity = bsa;
    }

    public void onDismiss() {
        activity.filterText.setText("筛选");
        activity.filterText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.white));
        activity.filterIcon.setBackgroundResource(R.drawable.ico_filtrate);
    }
}
