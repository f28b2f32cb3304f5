/*
 * Holds one row's ImageView and toggles its visibility from SwipeLayout callbacks, using INVISIBLE
 * rather than GONE.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;
import android.widget.ImageView;

import com.daimajia.swipe.SwipeLayout;

/**
 * Shows the row's image again in onClose() and hides it in onStartOpen(); the other callbacks do nothing.
 */
class SwipeVisibilityListener implements SwipeLayout.SwipeListener {
  final PassengerAdapter adapter;
  private final ImageView imageView;

  SwipeVisibilityListener(PassengerAdapter adapter, ImageView imageView) {
    this.adapter = adapter;
    this.imageView = imageView;
  }

  public void onStartOpen(SwipeLayout layout) {
    // INVISIBLE keeps the image's space in the layout, so the row keeps its size while it opens.
    imageView.setVisibility(View.INVISIBLE);
  }

  public void onHandRelease(SwipeLayout layout, float velocityX, float velocityY) {}

  public void onUpdate(SwipeLayout layout, int offsetX, int offsetY) {}

  public void onOpen(SwipeLayout layout) {}

  public void onStartClose(SwipeLayout layout) {}

  public void onClose(SwipeLayout layout) {
    // The image returns only here and not in onStartClose, so it stays hidden until the row has
    // fully closed.
    imageView.setVisibility(View.VISIBLE);
  }
}
