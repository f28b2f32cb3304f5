package com.weltarex.bus.hn.widget;

import android.view.View;
import android.widget.ImageView;

import com.daimajia.swipe.SwipeLayout;

/**
 * Shows the row's image again in d() and hides it in a(); the other callbacks do nothing.
 */
class SwipeVisibilityListener implements SwipeLayout.SwipeListener {
  final PassengerAdapter adapter;
  private final ImageView imageView;

  SwipeVisibilityListener(PassengerAdapter adapter, ImageView imageView) {
    this.adapter = adapter;
    this.imageView = imageView;
  }

  public void a(SwipeLayout layout) {
    imageView.setVisibility(View.INVISIBLE);
  }

  public void onHandRelease(SwipeLayout layout, float velocityX, float velocityY) {}

  public void onUpdate(SwipeLayout layout, int offsetX, int offsetY) {}

  public void b(SwipeLayout layout) {}

  public void c(SwipeLayout layout) {}

  public void d(SwipeLayout layout) {
    imageView.setVisibility(View.VISIBLE);
  }
}
