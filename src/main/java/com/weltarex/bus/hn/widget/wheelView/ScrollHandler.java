/*
 * Advances the wheel's scroller on each message and scrolls the wheel by the change since the
 * previous step. It sends the same message again every 10 ms until the scroller finishes. A
 * finished scroll message leads to snapToItem, and a finished message of any other kind ends
 * scrolling, so scrolling and justifying run as two phases of one loop.
 */
package com.weltarex.bus.hn.widget.wheelView;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the wheel's scroller: message 0 is a scroll step, message 1 the justify step.
 */
class ScrollHandler extends Handler {
    final NumberPickerOld wheel;

    ScrollHandler(NumberPickerOld wheel) {
        this.wheel = wheel;
    }

    @Override
    public void handleMessage(Message msg) {
        wheel.scroller.computeScrollOffset();
        int currY = wheel.scroller.getCurrY();
        // The previous position minus the current one: 125 then 140 gives -15. Storing currY makes
        // the next step measure from here.
        int delta = wheel.lastScrollOffset - currY;
        wheel.lastScrollOffset = currY;
        if (delta != 0) {
            wheel.scrollByPixels(delta);
        }

        // The scroller can stop short of its final position; it is finished off here.
        if (Math.abs(currY - wheel.scroller.getFinalY()) < 1) {
            currY = wheel.scroller.getFinalY();
            wheel.scroller.forceFinished(true);
        }
        if (!wheel.scroller.isFinished()) {
            wheel.scrollHandler.sendEmptyMessageDelayed(msg.what, 10);
        } else if (msg.what == NumberPickerOld.MESSAGE_SCROLL) {
            wheel.snapToItem();
        } else {
            wheel.endScrolling();
        }
    }
}
