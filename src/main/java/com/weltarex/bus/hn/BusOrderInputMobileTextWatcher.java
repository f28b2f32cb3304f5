/*
 * Text watcher on the order form's contact mobile field that brings its clear button into line
 * with the text after every edit.
 */
package com.weltarex.bus.hn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class BusOrderInputMobileTextWatcher implements TextWatcher {
	final BusOrderInputActivity activity;
	BusOrderInputMobileTextWatcher(BusOrderInputActivity activity){
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// The clear button shows only while the mobile field is focused and has text.
		if (activity.contactMobileEdit.isFocused() && !s.toString().equals("")) {
			activity.contactMobileClearButton.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the button gives up its layout space; an edit made
			// while another field has focus, such as text set by code, also hides it.
			activity.contactMobileClearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
