/*
 * Runnable that applies a stored checked state to a SwitchButton through setChecked when it runs,
 * for example after being posted.
 */
package com.weltarex.bus.hn.widget;

class SwitchCheckRunnable implements Runnable {
  final SwitchButton button;
  private final boolean checked;

  SwitchCheckRunnable(SwitchButton button, boolean checked) {
    this.button = button;
    this.checked = checked;
  }

  public void run() {
    button.setChecked(checked);
  }
}
