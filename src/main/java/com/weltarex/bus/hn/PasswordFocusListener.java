/*
 * Focus listener: when the username or password field gains focus, it hides all clear buttons and
 * shows the username one again if that field has text.
 */
package com.weltarex.bus.hn;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    PasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) // 获得焦点
            if (v.getId() == R.id.ed_weltarex_username) {
                activity.hideClearButtons();
                if (!activity.usernameEdit.getEditableText().toString().equals("")) {
                    activity.usernameClearButton.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.ed_weltarex_password) {
                // Nothing is shown again for the password field, so focusing it leaves every clear
                // button hidden.
                activity.hideClearButtons();
            }
    }
}
