/*
 * Text watcher for the login username field: each edit resets all clear buttons and shows the
 * username one again only while that field is focused.
 */
package com.weltarex.bus.hn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the user name clear button while the user name box is focused and not empty.
 */
class UsernameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    UsernameTextWatcher(LoginActivity activity) {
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
        activity.hideClearButtons();
        // Text set while the field lacks focus, such as text filled in by code, leaves every clear
        // button hidden.
        if (activity.usernameEdit.isFocused() && !s.toString().equals("")) {
            activity.usernameClearButton.setVisibility(View.VISIBLE);
        }
    }
}
