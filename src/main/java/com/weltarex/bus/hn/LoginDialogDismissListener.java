/*
 * Dialog button handler that only closes the dialog and leaves the login screen as it was.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginDialogDismissListener(LoginActivity la) {
        this.activity = la;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
