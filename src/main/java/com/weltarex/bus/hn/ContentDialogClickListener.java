/*
 * Click listener bound to the content dialog activity. Its onClick does nothing, so clicks have no
 * effect.
 */
package com.weltarex.bus.hn;

import android.view.View;

class ContentDialogClickListener implements View.OnClickListener {
    final ShowContentDialogActivity activity;

    ContentDialogClickListener(ShowContentDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
