/*
 * Positive-button handler of the delete confirmation. It looks up the passenger at the stored
 * position, hands it to the adapter's deleteListener and closes the swiped row.
 */
package com.weltarex.bus.hn.widget;

import android.content.DialogInterface;

import com.daimajia.swipe.SwipeLayout;
import com.weltarex.bus.hn.bean.Passenger;

class DeletePassengerConfirmListener implements android.content.DialogInterface.OnClickListener {
  final DeletePassengerClickListener parent;
  private final int position;
  private final SwipeLayout swipeLayout;

  DeletePassengerConfirmListener(DeletePassengerClickListener parent, int position,
      SwipeLayout swipeLayout) {
    this.parent = parent;
    this.position = position;
    this.swipeLayout = swipeLayout;
  }

  public void onClick(DialogInterface dialog, int which) {
    // position was captured when the row was bound, so the passengers list must still have an
    // entry at that index when the dialog is confirmed.
    Passenger p = parent.adapter.passengers.get(position);
    parent.adapter.deleteListener.onPassengerDelete(p);
    swipeLayout.close();
  }
}
