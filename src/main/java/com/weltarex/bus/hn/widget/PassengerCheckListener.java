/*
 * Check-box click handler for a passenger row that toggles the passenger in the adapter's
 * selection. Unchecking removes the seat text from selectedSeats and clears checkStates at
 * position. Checking first rejects passengers within 30 days of birth and opens their edit screen.
 * Otherwise it hands the passenger to selectPassenger, but only while selectedSeats is below
 * maxCount.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.helper.IntentHelper;

class PassengerCheckListener implements View.OnClickListener {
  final PassengerAdapter adapter;
  private final CheckBox checkBox;
  private final int position;
  private final Passenger passenger;

  PassengerCheckListener(PassengerAdapter adapter, int position,
      Passenger passenger, CheckBox checkBox) {
    this.adapter = adapter;
    this.position = position;
    this.passenger = passenger;
    this.checkBox = checkBox;
  }

  public void onClick(View v) {
    if (this.adapter.checkStates.get(this.position)) {
      if (this.adapter.selectedSeats.contains(this.passenger.getSeatText())) {
        this.adapter.selectedSeats.remove(this.passenger.getSeatText());
      }
      this.adapter.checkStates.put(this.position, false);
      this.adapter.notifyDataSetChanged();
    } else {
      if (adapter.isWithin30DaysOfBirth(this.passenger)) {
        Toast.makeText(this.adapter.context, "出生30天内乘客不能乘车，请重新填写生日", Toast.LENGTH_LONG).show();
        IntentHelper.openPassengerEdit(this.adapter.context, this.passenger);
      } else if (!this.adapter.selectedSeats.contains(this.passenger.getSeatText())) {
        // Example: with maxCount 5 and five seats selected, 5 < 5 is false, so nothing is added
        // and the toast reports 5 and 5.
        if (this.adapter.selectedSeats.size() < this.adapter.maxCount) {
          this.adapter.selectPassenger(this.position, this.passenger, checkBox);
        } else {
          String msg = String.format("该车次最多代购%s张票，您已有%s位乘客，请分多次下单",
              Integer.valueOf(adapter.maxCount), Integer.valueOf(this.adapter.selectedSeats.size()));
          Toast toast = Toast.makeText(this.adapter.context, msg, 4000);
          toast.show();
        }
      }
    }
  }
}
