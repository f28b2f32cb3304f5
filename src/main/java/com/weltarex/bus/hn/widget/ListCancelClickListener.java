/*
 * Cancel-button handler for the list dialog that dismisses it without calling any item listener.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

class ListCancelClickListener implements View.OnClickListener {
    final ListSelectDialog dialog;

    ListCancelClickListener(ListSelectDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
