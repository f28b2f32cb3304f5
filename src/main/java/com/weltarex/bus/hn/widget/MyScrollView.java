/*
 * ScrollView whose touch scrolling can be switched off with setScrollEnabled; it starts enabled.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	boolean scrollEnabled = true;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollEnabled) {
			return super.onTouchEvent(ev);
		} else {
			// Returning false declines the event, so it does not scroll the view.
			return false;
		}
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

}
