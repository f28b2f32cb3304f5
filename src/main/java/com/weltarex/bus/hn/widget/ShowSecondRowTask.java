/*
 * Runnable posted by PayProgressDialog that shows the second row and starts its animation once the
 * first row's animation time has passed.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

class ShowSecondRowTask implements Runnable {
    final PayProgressDialog dialog;

    ShowSecondRowTask(PayProgressDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.secondRow.setVisibility(View.VISIBLE);
        dialog.secondFrames.start();
    }
}
