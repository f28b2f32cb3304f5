/*
 * Switches account from the personal center. It closes the account dialog, starts the login screen
 * and records the switch event, without logging the current user out first.
 */
package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.helper.IntentHelper;

class PersonalSwitchListener implements View.OnClickListener {
    final PersonalCenterActivity activity;

    PersonalSwitchListener(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.accountDialog.dismiss();
        IntentHelper.startLogin(activity);
        activity.trackEvent("PC_my_weltarex_switch");
    }
}
