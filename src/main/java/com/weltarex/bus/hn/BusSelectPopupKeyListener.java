/*
 * Key listener for the sort popup that dismisses the popup on Back. It returns false for every
 * key, so the event still reaches other handlers.
 */
package com.weltarex.bus.hn;

import android.view.KeyEvent;
import android.view.View;

class BusSelectPopupKeyListener implements View.OnKeyListener {
	final BusSelectActivity activity;
	BusSelectPopupKeyListener(BusSelectActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			activity.sortPopup.dismiss();
			break;
		default:
			break;
		}
		return false;
	}
}
