/*
 * Slides a view sideways by distance pixels by laying it out again on every frame, rather than
 * through the Transformation matrix. The animation is also its own listener: the view is disabled
 * while it slides and enabled again at the end. At that point the optional SwitchListener is told
 * the switch has finished.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class SlideAnimation extends Animation implements Animation.AnimationListener {

  private View view;

  private float startLeft;

  private float startRight;

  private float distance;

  private CitySelectTitleView.SwitchListener listener;

  /**
   * The left and right edges are read here, so startView should already be laid out; before layout
   * both edges are 0.
   */
  public SlideAnimation(float distance, View startView, View endView) {
    this.view = startView;
    this.distance = distance;
    // A factor of 1.5 makes the slide ease out more strongly than the default
    // DecelerateInterpolator.
    setInterpolator(new DecelerateInterpolator(1.5F));
    setAnimationListener(this);
    startLeft = startView.getLeft();
    startRight = startView.getRight();
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    super.applyTransformation(interpolatedTime, t);
    // Example: distance 200, edges 0 and 100, interpolated time 0.5 gives f = 100, so the view
    // spans 100 to 200; top and bottom stay unchanged.
    float f = distance * interpolatedTime;
    view.layout((int) (f + startLeft), view.getTop(), (int) (f + startRight), view.getBottom());
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Disabling the view during the slide keeps it from reacting to clicks until onAnimationEnd
    // enables it again.
    view.setEnabled(false);
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    view.setEnabled(true);
    if (listener != null) {
      listener.onSwitchFinished();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {}

  public CitySelectTitleView.SwitchListener getListener() {
    return listener;
  }

  public void setListener(CitySelectTitleView.SwitchListener listener) {
    this.listener = listener;
  }
}
