/*
 * Animates one layout dimension of a view, either height or width, between zero and a target size
 * while the animation runs. Each frame, applyTransformation writes the new size into the view's
 * LayoutParams, requests a layout and makes a hidden view visible. When the frame with
 * interpolatedTime of 1 or more is reached, the optional listener is told whether the run was an
 * expansion. Width runs start from baseWidth, so setBaseWidth must be called before the animation
 * starts if the width should not start at zero.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that encapsulates expanding or collapsing a view
 */
public class ExpandAnimation extends Animation
{
    /**
     * The three-argument constructor leaves this true, so it always animates height.
     */
    private boolean animateHeight = true;
    private double baseWidth, targetWidth;
    private double targetHeight;
    private View view;
    private boolean expand;

    public ExpandAnimation(View _view, double newHeight, boolean _expand) {
        view = _view;
        targetHeight = newHeight;
        expand = _expand;
    }


    public ExpandAnimation(View _view, double newHeigthOrWidth, boolean _expand, boolean _animateHeight) {

        view = _view;
        if(_animateHeight)
            targetHeight = newHeigthOrWidth;
        else
            targetWidth =  newHeigthOrWidth;

        animateHeight = _animateHeight;
        expand = _expand;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Collapse example with targetHeight 300 at interpolatedTime 0.25: 300 * 0.75 = 225 px.
        // Expansion at the same time gives 75 px.
        if(animateHeight == true) {
            int newHeight = 0;
            if (expand) {
                newHeight = (int) (targetHeight * interpolatedTime);                                       //to expand view
            } else {
                newHeight = (int) (targetHeight * (1 - interpolatedTime));                                 //to collapse view
            }
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
            // A GONE or INVISIBLE view is shown on the first frame, so a collapsed view can be
            // expanded from zero height without a separate visibility change.
            if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE)
                view.setVisibility(View.VISIBLE);
            // This fires on the final frame of both expansion and collapse; the view is still
            // VISIBLE at that point even after collapsing to zero.
            if (view.getVisibility() == View.VISIBLE && interpolatedTime >= 1 && listener != null) {
                listener.onExpandChanged(expand);
            }
        }
        else {
            int newWidth = 0;
            if (expand) {
                // Example with baseWidth 100 and targetWidth 200 at interpolatedTime 0.25:
                // expanding gives 100 + 50 = 150, collapsing (next branch) gives 100 + 200 - 50 =
                // 250, so collapse runs from base + target down to base.
                newWidth = (int) (baseWidth + (int) (targetWidth * (interpolatedTime)));                                       //to expand view
            } else {
                newWidth = (int) (baseWidth + targetWidth - (int) (targetWidth * (interpolatedTime)));                                 //to collapse view
            }
            view.getLayoutParams().width = newWidth;
            view.requestLayout();
            if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE)
                view.setVisibility(View.VISIBLE);
            if (view.getVisibility() == View.VISIBLE && interpolatedTime >= 1 && listener != null) {
                listener.onExpandChanged(expand);
            }
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Returning true tells the animation framework that this animation changes the view's bounds
     * rather than only transforming its drawing.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public interface OnVisibilityChangeListener {
        void onExpandChanged(boolean expand);
    }

    private OnVisibilityChangeListener listener = null;
    public void setListener(OnVisibilityChangeListener _listener) {
        listener = _listener;
    }

    public double getBaseWidth() {
        return baseWidth;
    }

    public void setBaseWidth(double baseWidth) {
        this.baseWidth = baseWidth;
    }
}
