/*
 * Focus handler for the passenger edit fields. When the name or passport code field gains focus,
 * both clear buttons are hidden, and only the focused field's button comes back if that field
 * holds text.
 */
package com.weltarex.bus.hn;

import android.view.View;

class BusPassengerEditFocusListener implements View.OnFocusChangeListener {
	final BusPassengerEditActivity activity;
	BusPassengerEditFocusListener(BusPassengerEditActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
	
			case R.id.passport_code:
				// Hiding both buttons first means at most one clear button is visible, and it
				// belongs to the focused field.
				activity.passengerNameClear.setVisibility(View.GONE);
				activity.passportCodeClear.setVisibility(View.GONE);
				if (!activity.passportCodeEdit.getEditableText().toString().equals(""))
					activity.passportCodeClear.setVisibility(View.VISIBLE);
				break;
	
			case R.id.passenger_name:
				activity.passengerNameClear.setVisibility(View.GONE);
				activity.passportCodeClear.setVisibility(View.GONE);
				if (!activity.passengerNameEdit.getEditableText().toString().equals(""))
					activity.passengerNameClear.setVisibility(View.VISIBLE);
				break;
	
			default:
				break;
			}
		}
	}
}
