package com.weltarex.bus.hn.widget.wheelView;

import android.view.View;

/**
 * Selects the input text of the {@link NumberPicker} when it gains focus and
 * clears the selection when focus is lost.
 */
class EditFocusListener implements View.OnFocusChangeListener {

	final NumberPicker picker;	
	
	EditFocusListener(final NumberPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
            // Gaining focus selects the whole text.
            picker.inputText.selectAll();
		} else {
            // Losing focus collapses the selection to the start before the view is handed to
            // validateInputTextView.
            picker.inputText.setSelection(0, 0);
            NumberPicker.validateInputTextView(picker, v);
		}
	}
}
