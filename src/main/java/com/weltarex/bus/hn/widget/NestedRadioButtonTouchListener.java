/*
 * Adds no behavior of its own: a button nested inside a LinearLayout child gets the same release
 * handling as a direct child.
 */
package com.weltarex.bus.hn.widget;

import android.widget.RadioButton;

/**
 * Touch handler for a RadioButton nested in a LinearLayout child of MyRadioGroup; it acts as the
 * one for a direct child.
 */
class NestedRadioButtonTouchListener extends RadioButtonTouchListener {
	NestedRadioButtonTouchListener(MyRadioGroup group, RadioButton button) {
		super(group, button);
	}
}
