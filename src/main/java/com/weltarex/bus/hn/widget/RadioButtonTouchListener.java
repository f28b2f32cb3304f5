/*
 * On finger release asks MyRadioGroup to uncheck the other buttons. Returning false lets the
 * normal click then check this one.
 */
package com.weltarex.bus.hn.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

/**
 * Touch handler for a RadioButton that is a direct child of MyRadioGroup: on release it unchecks
 * every other button of the group; the button's own click then checks it.
 */
class RadioButtonTouchListener implements View.OnTouchListener {
	private final MyRadioGroup group;
	private final View child;

	RadioButtonTouchListener(MyRadioGroup group, View child) {
		this.group = group;
		this.child = child;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The child is cast here, so it must be a RadioButton.
			group.clearOtherChecked((RadioButton) child);
		}
		return false;
	}
}
