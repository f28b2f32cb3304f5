package com.weltarex.bus.hn.widget.wheelView;

import android.view.View;

import com.weltarex.bus.hn.R;

/**
 * Steps the {@link NumberPicker} up or down when one of its arrow buttons is
 * clicked.
 */
class ArrowClickListener implements View.OnClickListener {

	final NumberPicker picker;

	ArrowClickListener(final NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(final View v) {
		picker.onButtonPressed();
        // Focus is cleared first, so any focus-lost handling on the input text runs before
        // stepping.
        picker.inputText.clearFocus();
        // Only the increment button passes true; any other view passes false.
        if (v.getId() == R.id.np__increment) {
            NumberPicker.changeValueByOne(picker, true);
        } else {
            NumberPicker.changeValueByOne(picker, false);
        }
	}
}
