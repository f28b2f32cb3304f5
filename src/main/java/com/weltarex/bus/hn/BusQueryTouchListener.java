/*
 * Touch listener that pauses banner auto-scroll on press and move and resumes it on any other
 * action. It never consumes the event, so the pager can still be swiped.
 */
package com.weltarex.bus.hn;

import android.view.MotionEvent;
import android.view.View;

class BusQueryTouchListener implements View.OnTouchListener {
	final BusQueryActivity activity;
	BusQueryTouchListener(BusQueryActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			activity.autoScroll = false;
			return false;
		case MotionEvent.ACTION_UP:
			activity.autoScroll = true;
		default:
			activity.autoScroll = true;
		}
		return false;
	}
}
