/*
 * Close-button handler for LoadingDialog that first cancels the dialog's task and then dismisses
 * the dialog.
 */
package com.weltarex.bus.hn.widget;

import android.app.Activity;
import android.view.View;

class LoadingCloseListener implements View.OnClickListener {
  final LoadingDialog dialog;

  LoadingCloseListener(LoadingDialog dialog) {
    this.dialog = dialog;
  }

  public void onClick(View v) {
    if ((dialog.task != null) && (!dialog.task.isCancelled())) {
      dialog.task.cancel(true);
    }
    // Dismisses only while the dialog is showing and its context is not finishing; context must be
    // an Activity for this cast to succeed.
    if ((dialog.dialog != null) && (dialog.dialog.isShowing()) && (dialog.context != null) && (!((Activity)dialog.context).isFinishing())) {
      dialog.dialog.dismiss();
    }
  }
}
