/*
 * Click handler for the action sheet's cancel button; any click dismisses the popup given to the
 * constructor.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

class ActionSheetCancelListener implements View.OnClickListener {
  final ActionSheetPopup popup;

  ActionSheetCancelListener(ActionSheetPopup popup) {
    this.popup = popup;
  }

  @Override
  public void onClick(View v) {
    popup.dismiss();
  }
}
