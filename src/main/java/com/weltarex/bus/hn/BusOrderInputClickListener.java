/*
 * Click handler on the order input form that has scrollHandler receive message 11 after a 100 ms
 * delay.
 */
package com.weltarex.bus.hn;

import android.view.View;

class BusOrderInputClickListener implements View.OnClickListener {
	final BusOrderInputActivity activity;
	BusOrderInputClickListener(BusOrderInputActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.scrollHandler.sendEmptyMessageDelayed(11, 100);
	}
}
