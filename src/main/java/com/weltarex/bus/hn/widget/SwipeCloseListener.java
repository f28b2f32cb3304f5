package com.weltarex.bus.hn.widget;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

/**
 * Close handler for a swiped row; it only calls close() on the SwipeLayout and changes no adapter
 * state.
 */
class SwipeCloseListener implements View.OnClickListener {
  final PassengerAdapter adapter;
  private final SwipeLayout swipeLayout;

  SwipeCloseListener(PassengerAdapter adapter, SwipeLayout swipeLayout) {
    this.adapter = adapter;
    this.swipeLayout = swipeLayout;
  }

  public void onClick(View v) {
    swipeLayout.close();
  }
}
