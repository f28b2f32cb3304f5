/*
 * Keeps the clear buttons of the addressee form in step with typing. After any text change every
 * clear button is hidden, then the one beside the focused field is shown again if the changed text
 * is non-empty. One watcher can serve all four fields because focus, not the watcher, picks the
 * button.
 */
package com.weltarex.bus.hn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AddresseeTextWatcher implements TextWatcher {
    final AddresseeEditActivity activity;

    AddresseeTextWatcher(AddresseeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Hiding everything first means a field that has just been emptied is left with no clear
        // button.
        activity.hideClearButtons();
        if (activity.addressEdit.isFocused() && !s.toString().equals("")) {
            activity.addressClearButton.setVisibility(View.VISIBLE);
        }

        if (activity.mobileEdit.isFocused() && !s.toString().equals("")) {
            activity.mobileClearButton.setVisibility(View.VISIBLE);
        }

        if (activity.nameEdit.isFocused() && !s.toString().equals("")) {
            activity.nameClearButton.setVisibility(View.VISIBLE);
        }

        if (activity.zipcodeEdit.isFocused() && !s.toString().equals("")) {
            activity.zipcodeClearButton.setVisibility(View.VISIBLE);
        }
    }
}
