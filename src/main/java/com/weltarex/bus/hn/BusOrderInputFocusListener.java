/*
 * Focus handler for the order input form. When the contact mobile field gains focus, it queues the
 * same delayed message 11 as a click, and it shows that field's clear button only if the field
 * holds text.
 */
package com.weltarex.bus.hn;

import android.view.View;

class BusOrderInputFocusListener implements View.OnFocusChangeListener {
	final BusOrderInputActivity activity;
	BusOrderInputFocusListener(BusOrderInputActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
	
			case R.id.ed_contract_mobile:
				activity.scrollHandler.sendEmptyMessageDelayed(11, 100);
	
				if (activity.contactMobileEdit.getEditableText().toString().equals("")) {
					activity.contactMobileClearButton.setVisibility(View.GONE);
				} else {
					activity.contactMobileClearButton.setVisibility(View.VISIBLE);
				}
				break;
	
			default:
				break;
			}
		}
	}
}
