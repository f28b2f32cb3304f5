/*
 * Resets the sort tab's label, text colour and icon to their idle look each time the sort popup
 * closes, whatever closed it.
 */
package com.weltarex.bus.hn;

import android.widget.PopupWindow;

class BusSelectMxSortDismissListener implements PopupWindow.OnDismissListener {
    final BusSelectActivityForMX activity;

    BusSelectMxSortDismissListener(BusSelectActivityForMX bsa) {
        this.activity = bsa;
    }

    public void onDismiss() {
        activity.sortText.setText("排序");
        activity.sortText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.white));
        activity.sortIcon.setBackgroundResource(R.drawable.ico_sort);
    }
}
