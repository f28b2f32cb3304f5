/*
 * Records each tick in the settings dialog into the shared checked array by index. The array is
 * changed in place and nothing is applied here; the confirm listener reads it later.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

class FloatingSettingsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final FloatingSettingsClickListener listener;
    private final boolean[] checked;

    FloatingSettingsChoiceListener(FloatingSettingsClickListener fscl, boolean[] checked) {
        this.listener = fscl;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
