/*
 * Focus listener for the login fields. When a field gains focus it first hides every clear button
 * through hideClearButtons, and the mobile field then shows its own button again if it holds text.
 */
package com.weltarex.bus.hn;

import android.view.View;

/**
 * Shows the mobile clear button only when focused and not empty.
 */
class MobileFocusListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    MobileFocusListener(LoginActivity la) {
        this.activity = la;
    }

    public void onFocusChange(View view, boolean isFocus) {
        // Losing focus changes nothing; the buttons are reset only when one of the listed fields
        // gains focus.
        if (isFocus) {
            switch (view.getId()) {
                case R.id.ed_weltarex_mobile:
                    activity.hideClearButtons();
                    if (!activity.mobileEdit.getEditableText().toString().equals("")) {
                        activity.mobileClearButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.ed_weltarex_rangcode:
                    // The code field has no clear button, so only the others are hidden.
                    activity.hideClearButtons();
                    break;
            }
        }
    }
}
