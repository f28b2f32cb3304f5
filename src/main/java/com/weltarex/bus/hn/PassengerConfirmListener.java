/*
 * On confirmation, rebuilds selectedNames from the seat text of each selected passenger, in list
 * order, then refreshes the passenger list.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

import com.weltarex.bus.hn.bean.Passenger;

class PassengerConfirmListener implements DialogInterface.OnClickListener {
    final OrderSelectPassengerActivity activity;

    PassengerConfirmListener(OrderSelectPassengerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing first drops names of passengers who are no longer selected instead of letting
        // them pile up.
        activity.selectedNames.clear();
        for (Passenger passenger : activity.selectedPassengers) {
            activity.selectedNames.add(passenger.getSeatText());
        }
        activity.refreshPassengerList();
    }
}
