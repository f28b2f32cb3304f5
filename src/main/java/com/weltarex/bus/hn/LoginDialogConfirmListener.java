/*
 * On confirm, closes the dialog and opens the main screen through IntentHelper; the login activity
 * itself is not finished here.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

import com.weltarex.bus.hn.helper.IntentHelper;

class LoginDialogConfirmListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginDialogConfirmListener(LoginActivity la) {
        this.activity = la;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        IntentHelper.openMain(activity);
    }
}
