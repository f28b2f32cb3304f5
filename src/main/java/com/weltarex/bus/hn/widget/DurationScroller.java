/*
 * Extends Scroller so that every startScroll call runs for one stored duration, 1500 ms unless
 * setDefaultDuration changes it.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    private int duration = 1500;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Both overloads pass this.duration to the superclass, so the duration a caller passes in has
     * no effect; callers such as a pager that passes its own value still get the stored one.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDefaultDuration(int defaultDuration) {
        this.duration = defaultDuration;
    }

    public int getDefaultDuration() {
        return duration;
    }
}
