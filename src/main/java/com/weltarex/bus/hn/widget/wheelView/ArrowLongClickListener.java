package com.weltarex.bus.hn.widget.wheelView;

import android.view.View;

import com.weltarex.bus.hn.R;

/**
 * Starts stepping the {@link NumberPicker} up or down when one of its arrow
 * buttons is long clicked.
 */
class ArrowLongClickListener implements View.OnLongClickListener {

	final NumberPicker picker;
	
	ArrowLongClickListener(final NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onLongClick(final View v) {
		picker.onButtonPressed();
        // Focus is cleared first, so any focus-lost handling on the input text runs before
        // stepping.
        picker.inputText.clearFocus();
        if (v.getId() == R.id.np__increment) {
            NumberPicker.postChangeValueByOneFromLongPress(picker, true, 0L);
        } else {
            NumberPicker.postChangeValueByOneFromLongPress(picker, false, 0L);
        }
		// Returning true consumes the long click, so no ordinary click follows it.
		return true;
	}
}
