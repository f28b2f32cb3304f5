/*
 * Drives the clear buttons on the addressee edit screen from field focus. When one of the four
 * input fields gains focus, the activity's hideClearButtons is called, then that field's own clear
 * button is shown only if the field already holds text.
 */
package com.weltarex.bus.hn;

import android.view.View;

class AddresseeFocusListener implements View.OnFocusChangeListener {

    final AddresseeEditActivity activity;

    AddresseeFocusListener(AddresseeEditActivity aea) {
        this.activity = aea;
    }

    public void onFocusChange(View view, boolean isFocus) {
        // Losing focus is ignored, so the buttons only change when one of these fields gains
        // focus.
        if (isFocus) {
            switch (view.getId()) {
                case R.id.addressee_name:
                    activity.hideClearButtons();
                    // An empty field gets no clear button; since the text is compared with "", a
                    // field holding only spaces still shows it.
                    if (!activity.nameEdit.getEditableText().toString().equals("")) {
                        activity.nameClearButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.addressee_mobile:
                    activity.hideClearButtons();
                    if (!activity.mobileEdit.getEditableText().toString().equals("")) {
                        activity.mobileClearButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.addressee_zipcode:
                    activity.hideClearButtons();
                    if (!activity.zipcodeEdit.getEditableText().toString().equals("")) {
                        activity.zipcodeClearButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.addressee_add:
                    activity.hideClearButtons();
                    if (!activity.addressEdit.getEditableText().toString().equals("")) {
                        activity.addressClearButton.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
