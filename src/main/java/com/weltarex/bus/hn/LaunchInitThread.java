/*
 * Runs launch work off the main thread in a fixed order: dictionary update check, login sync,
 * cache reset, city update and splash preparation. An exception stops the remaining steps and is
 * only printed.
 */
package com.weltarex.bus.hn;

import com.weltarex.bus.hn.helper.DictUpdater;

class LaunchInitThread extends Thread {

    final LaunchActivity activity;

    LaunchInitThread(LaunchActivity la) {
        this.activity = la;
    }

    public void run() {
        try {
            DictUpdater.getInstance().forceCheckUpdate();
            activity.syncLoginInfo();
            activity.resetCache();
            activity.updateToCities();
            activity.prepareSplash();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
