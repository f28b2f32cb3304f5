/*
 * Shows the phone number page (0) or the user name page (1) of the login pager for the chosen
 * radio button, without animation; other ids leave the pager as it is.
 */
package com.weltarex.bus.hn;

import android.widget.RadioGroup;

class LoginTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final LoginActivity activity;

    LoginTypeCheckListener(LoginActivity la) {
        this.activity = la;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_phoneNumber:
                activity.loginViewPager.setCurrentItem(0, false);
                break;
            case R.id.radio_userName:
                activity.loginViewPager.setCurrentItem(1, false);
                break;
        }
    }
}
