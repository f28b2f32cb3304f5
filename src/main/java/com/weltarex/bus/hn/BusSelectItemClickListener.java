package com.weltarex.bus.hn;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens booking for the tapped bus after recording tracking events.
 */
class BusSelectItemClickListener implements AdapterView.OnItemClickListener {
    final BusSelectActivity activity;

    BusSelectItemClickListener(BusSelectActivity bsa) {
        this.activity = bsa;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards a null or empty list and the list's blank header row at position 0; position
        // equal to size passes and becomes size minus one below.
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
