/*
 * Turns touch gestures into wheel motion on NumberPickerOld. A drag moves the wheel pixel by
 * pixel. A fling starts the wheel's scroller from the absolute position and posts a scroll message
 * for ScrollHandler to follow. A new touch while scrolling stops the scroller and its pending
 * messages.
 */
package com.weltarex.bus.hn.widget.wheelView;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags and flings of the wheel.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final NumberPickerOld wheel;

    ScrollGestureListener(NumberPickerOld wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The down event is claimed only when it stopped a running scroll; otherwise false is
        // returned.
        if (wheel.isScrolling) {
            wheel.scroller.forceFinished(true);
            wheel.removeScrollMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheel.beginScrolling();
        // distanceY is the previous position minus the new one, so a finger moving down 10 px
        // gives -10, and the wheel scrolls by +10.
        wheel.scrollByPixels((int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Absolute position, for example item 3 with item height 40 and offset 5 gives 125.
        // ScrollHandler measures each step against this value.
        wheel.lastScrollOffset = wheel.currentItem * wheel.getItemHeight() + wheel.scrollOffset;
        // With wrapping the bounds are practically unlimited. Without wrapping, the fling runs
        // from 0 to item count × item height.
        int maxY = wheel.wrapEnabled ? Integer.MAX_VALUE : wheel.adapter.getItemsCount() * wheel.getItemHeight();
        int minY = wheel.wrapEnabled ? -maxY : 0;
        // The cast applies before the division, so a velocity of 1000.0 becomes -1000 and then
        // -500.
        wheel.scroller.fling(0, wheel.lastScrollOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        wheel.postScrollMessage(NumberPickerOld.MESSAGE_SCROLL);
        return true;
    }
}
