/*
 * Keeps the login-type radio buttons in step with the login ViewPager by checking the matching
 * button whenever a page is selected. Scroll progress and scroll state are ignored.
 */
package com.weltarex.bus.hn;

import android.support.v4.view.ViewPager;

class LoginTabPageListener implements ViewPager.OnPageChangeListener {
    final LoginActivity activity;

    LoginTabPageListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Page 0 maps to the phone-number button and page 1 to the user-name button. Any other
        // index leaves the radio group unchanged.
        switch (position) {
            case 0:
                activity.loginRadioGroup.check(R.id.radio_phoneNumber);
                break;
            case 1:
                activity.loginRadioGroup.check(R.id.radio_userName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
