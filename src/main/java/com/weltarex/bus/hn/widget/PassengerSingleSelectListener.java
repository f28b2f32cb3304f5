/*
 * Single-choice row handler that empties selectedSeats, puts only this passenger's seat text in it
 * and refreshes the list; checkStates is left as it was.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

import com.weltarex.bus.hn.bean.Passenger;

class PassengerSingleSelectListener implements View.OnClickListener {
  final PassengerAdapter adapter;
  private final Passenger passenger;

  PassengerSingleSelectListener(PassengerAdapter adapter, Passenger passenger) {
    this.adapter = adapter;
    this.passenger = passenger;
  }

  public void onClick(View view) {
    adapter.selectedSeats.clear();
    adapter.selectedSeats.add(passenger.getSeatText());
    adapter.notifyDataSetChanged();
  }
}
