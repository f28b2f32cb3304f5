/*
 * Runs when the user confirms logging out in the dialog opened by PersonalLogoutClickListener. It
 * reaches the personal center through that listener's activity field.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final PersonalLogoutClickListener outer;

    LogoutConfirmListener(PersonalLogoutClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a logout the app reports as successful clears the stored login, re-reads the
        // current user, resets the account label, shows the success message and records the quit
        // event. On failure nothing changes and nothing is shown.
        if (outer.activity.app.logout()) {
            outer.activity.clearLoginInfo();
            outer.activity.currentUser = outer.activity.app.getUserInfo();
            outer.activity.accountText.setText("我的账号(登录或注册)");

            outer.activity.showMessage("成功退出");
            outer.activity.trackEvent("PC_my_weltarex_quit");
        }
    }
}
