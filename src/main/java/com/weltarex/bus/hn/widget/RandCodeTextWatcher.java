/*
 * Text watcher for RandCodeDialog's input that submits the code once it reaches codeLength
 * characters. It hides the keyboard, passes the text to inputListener if one is set and dismisses
 * the dialog.
 */
package com.weltarex.bus.hn.widget;

import android.text.Editable;
import android.text.TextWatcher;

class RandCodeTextWatcher implements TextWatcher {
  final RandCodeDialog dialog;

  RandCodeTextWatcher(RandCodeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {

  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable editable) {
    // Only the exact length triggers it. With codeLength 4 the fourth character submits, but
    // pasting five characters at once does not.
    if (editable.length() == dialog.codeLength) {
      dialog.hideKeyboard();
      String code = dialog.codeInput.getText().toString();
      if (dialog.inputListener != null) {
        dialog.inputListener.onCodeInput(code);
      }
      dialog.dismiss();
    }
  }
}
