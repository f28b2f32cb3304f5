/*
 * Opens the floating service's settings dialog on click. A checked array sized to the settings
 * string array is seeded from the app's debug and log flags. That same array goes to the choice
 * listener, which edits it, and to the confirm listener, which applies it.
 */
package com.weltarex.bus.hn;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.weltarex.bus.hn.helper.ActivityStack;
import com.weltarex.bus.hn.util.CommonUtils;

class FloatingSettingsClickListener implements View.OnClickListener {

    final FloatingService service;

    FloatingSettingsClickListener(FloatingService fs) {
        this.service = fs;
    }

    @Override
    public void onClick(View v) {
        // No dialog opens while the app is in the background or while the previous dialog is still
        // showing.
        if (!CommonUtils.isAppInForeground(service.getApplicationContext())
                || (service.dialog != null && service.dialog.isShowing())) {
            return;
        }

        Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
        // Entries past the first two start as false, so the third choice is unticked on each
        // opening.
        boolean[] checked = new boolean[service.getResources().getStringArray(R.array.setting).length];
        ARKApplication app = (ARKApplication) currentActivity.getApplication();
        checked[0] = app.isDebugMode();
        checked[1] = app.isSaveLogEnabled();
        // Storing the dialog in service.dialog is what lets the check above block a second dialog.
        service.dialog = new AlertDialog.Builder(currentActivity).setTitle("程序设置").setMultiChoiceItems(R.array.setting, checked, new FloatingSettingsChoiceListener(this, checked)).setPositiveButton("确定", new FloatingSettingsConfirmListener(this, app, checked)).setNegativeButton("取消", null).show();
    }
}
