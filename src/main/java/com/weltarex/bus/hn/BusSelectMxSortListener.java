/*
 * Applies the order chosen in the sort popup's radio group, records an analytics event named for
 * that choice, and then closes the popup.
 */
package com.weltarex.bus.hn;

import android.widget.RadioGroup;

class BusSelectMxSortListener implements RadioGroup.OnCheckedChangeListener {
    final BusSelectActivityForMX activity;

    BusSelectMxSortListener(BusSelectActivityForMX bsa) {
        this.activity = bsa;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The four ids map to sorting by price or by time, passing true for ascending and false
        // for descending.
        switch (checkedId) {
            case R.id.sort_by_ticket_pice: // 低到高
                activity.sortByPrice(true);
                activity.trackEvent("bus_result_pricelow");
                break;
            case R.id.sort_by_ticket_pice_desc: // 高到低
                activity.sortByPrice(false);
                activity.trackEvent("bus_result_pricehigh");
                break;
            case R.id.sort_by_fromtime: // 时间早到晚
                activity.sortByTime(true);
                activity.trackEvent("bus_result_timeearly");
                break;
            case R.id.sort_by_fromtime_desc: // 时间晚到早
                activity.sortByTime(false);
                activity.trackEvent("bus_result_timelate");
                break;
            // An unknown id neither sorts nor tracks, but it still reaches the dismiss below.
            default:
                break;
        }

        // The popup is closed for every checked id, so picking a sort always ends the popup.
        activity.popupWindow.dismiss();
    }
}
