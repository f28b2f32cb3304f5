/*
 * Text watcher for the passenger edit fields. After each edit it hides both clear buttons, then
 * shows the focused field's button if the edited text is not empty.
 */
package com.weltarex.bus.hn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class BusPassengerEditTextWatcher implements TextWatcher {
	final BusPassengerEditActivity activity;
	BusPassengerEditTextWatcher(BusPassengerEditActivity activity){
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		activity.passengerNameClear.setVisibility(View.GONE);
		activity.passportCodeClear.setVisibility(View.GONE);
		// The field is picked by focus, not by which field changed, so s is treated as the focused
		// field's text.
		if (activity.passengerNameEdit.isFocused()) {
			if (!s.toString().equals(""))
				activity.passengerNameClear.setVisibility(View.VISIBLE);
		}

		if (activity.passportCodeEdit.isFocused()) {
			if (!s.toString().equals(""))
				activity.passportCodeClear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
