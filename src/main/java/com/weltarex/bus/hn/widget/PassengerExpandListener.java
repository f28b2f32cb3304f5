package com.weltarex.bus.hn.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.weltarex.bus.hn.bean.Passenger;

/**
 * Row click that reports the passenger to selectListener, unless the given layout is already on
 * screen.
 */
class PassengerExpandListener implements View.OnClickListener {
  final PassengerAdapter adapter;
  private final int position;
  private final LinearLayout layout;

  PassengerExpandListener(PassengerAdapter adapter, LinearLayout layout, int position) {
    this.adapter = adapter;
    this.layout = layout;
    this.position = position;
  }

  public void onClick(View view) {
    // When the layout is already shown nothing happens, so a second tap does not fire
    // onPassengerSelect again.
    if (layout.isShown()) {
      return;
    }
    Passenger passenger = adapter.passengers.get(position);
    adapter.selectListener.onPassengerSelect(passenger);
  }
}
