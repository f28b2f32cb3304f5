/*
 * Touch listener for the sort popup that closes it on touches outside its bounds and passes every
 * other touch to the popup's content view.
 */
package com.weltarex.bus.hn;

import android.view.MotionEvent;
import android.view.View;

class BusSelectPopupTouchListener implements View.OnTouchListener {
	final BusSelectActivity activity;
	private final View contentView;
	BusSelectPopupTouchListener(BusSelectActivity activity, View contentView){
		this.activity = activity;
		this.contentView = contentView;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// A press outside the range 0 to width-1 or 0 to height-1 counts as outside. For example,
		// x = -5, or y equal to the popup height, dismisses the popup.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& (x < 0 || x >= activity.sortPopup.getWidth() || y < 0 || y >= activity.sortPopup
				.getHeight())) {
			activity.sortPopup.dismiss();
			return true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				activity.sortPopup.dismiss();
				return true;
			} else {
				return contentView.onTouchEvent(event);
			}
		}
	}
}
