/*
 * Text watcher on the login mobile field: after every edit it hides all clear buttons, then shows
 * the mobile one again if the field is focused and not empty.
 */
package com.weltarex.bus.hn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the mobile clear button while the mobile box is focused and not empty.
 */
class MobileTextWatcher implements TextWatcher {
    final LoginActivity activity;

    MobileTextWatcher(LoginActivity activity) {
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
        // Hiding first means a change made while another field has focus leaves no clear button
        // visible at all.
        activity.hideClearButtons();
        if (activity.mobileEdit.isFocused() && !s.toString().equals("")) {
            activity.mobileClearButton.setVisibility(View.VISIBLE);
        }
    }
}
