/*
 * Receives delete events from the passenger adapter, removes that passenger through the selection
 * activity, then records a tracking event for the deletion.
 */
package com.weltarex.bus.hn;

import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.widget.PassengerAdapter;

class PassengerDeleteListener implements PassengerAdapter.OnDeleteListener {
    final OrderSelectPassengerActivity activity;

    PassengerDeleteListener(OrderSelectPassengerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPassengerDelete(Passenger passenger) {
        activity.deletePassenger(passenger);
        activity.trackEvent("DGPS_delete_passenger");
    }
}
