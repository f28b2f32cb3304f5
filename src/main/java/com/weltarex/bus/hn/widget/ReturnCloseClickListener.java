/*
 * Close-button handler that dismisses the return dialog and then calls its OnReturnListener when
 * one was given.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

class ReturnCloseClickListener implements View.OnClickListener {
    final ReturnProgressDialog dialog;

    ReturnCloseClickListener(ReturnProgressDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.self.dismiss();
        if(dialog.listener != null)
            dialog.listener.onReturn();
    }
}
