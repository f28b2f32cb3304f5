/*
 * Dialog positive-button handler that completes a passenger selection. It adds the seat text to
 * selectedSeats, marks the row checked in checkStates and refreshes the list.
 */
package com.weltarex.bus.hn.widget;

import android.content.DialogInterface;

import com.weltarex.bus.hn.bean.Passenger;

class PassengerConfirmListener implements android.content.DialogInterface.OnClickListener {
  final PassengerAdapter adapter;
  private final int position;
  private final Passenger passenger;

  PassengerConfirmListener(PassengerAdapter adapter, Passenger passenger, int position) {
    this.adapter = adapter;
    this.passenger = passenger;
    this.position = position;
  }

  public void onClick(DialogInterface dialog, int which) {
    // Both collections are updated before notifyDataSetChanged so the rebound rows show the new
    // state.
    adapter.selectedSeats.add(passenger.getSeatText());
    adapter.checkStates.put(position, true);
    adapter.notifyDataSetChanged();
  }
}
