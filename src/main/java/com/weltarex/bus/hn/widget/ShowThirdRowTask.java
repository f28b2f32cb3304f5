/*
 * Runnable posted by PayProgressDialog that shows the third row and starts its animation once the
 * first two animations have played.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

class ShowThirdRowTask implements Runnable {
    final PayProgressDialog dialog;

    ShowThirdRowTask(PayProgressDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.thirdRow.setVisibility(View.VISIBLE);
        dialog.thirdFrames.start();
    }
}
