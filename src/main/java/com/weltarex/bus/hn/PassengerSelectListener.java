/*
 * When a passenger is picked in the adapter, opens the passenger edit screen for that passenger,
 * passing along the activity's passenger types and its hasMaxCount flag.
 */
package com.weltarex.bus.hn;

import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.widget.PassengerAdapter;

class PassengerSelectListener implements PassengerAdapter.OnSelectListener {
    final OrderSelectPassengerActivity activity;

    PassengerSelectListener(OrderSelectPassengerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPassengerSelect(Passenger passenger) {
        BusNavigator.startPassengerEdit(activity, passenger, activity.passengerTypes, activity.hasMaxCount);
    }
}
