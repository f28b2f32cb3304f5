package com.weltarex.bus.hn;

import android.view.View;
import android.widget.AdapterView;

/**
 * Mx copy of the item click handler: tracks the tap, then starts booking.
 */
class BusSelectMxItemClickListener implements AdapterView.OnItemClickListener {
    final BusSelectActivityForMX activity;

    BusSelectMxItemClickListener(BusSelectActivityForMX bsa) {
        this.activity = bsa;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The blank header row at position 0 is skipped; position equal to size passes this guard
        // and maps to the last bus below.
        if (activity.busList == null || position < 1 || position > activity.busList.size()
                || activity.busList.size() == 0) {
            return;
        }

        // Positions above 0 shift down by one past the header row.
        if (position != 0) {
            position--;
        }

        activity.selectedBus = activity.busList.get(position);
        try {
            if (Integer.parseInt(activity.selectedBus.getOrderTicketCount()) > 0) {
                activity.trackEvent("bus_result_click");
            }

            if (activity.selectedBus.getIsPresale() == 1) {
                activity.trackEvent("bus_result_clickreserve");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        activity.checkBook();
    }
}
