/*
 * Runnable posted by PayProgressDialog that shows the fourth row and starts its looping animation
 * once the first three have played.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

class ShowFourthRowTask implements Runnable {
    final PayProgressDialog dialog;

    ShowFourthRowTask(PayProgressDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.fourthRow.setVisibility(View.VISIBLE);
        dialog.fourthFrames.start();
    }
}
