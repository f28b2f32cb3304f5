/*
 * Runs the launch screen's steps on the main thread, chosen by message code. Code 1 prepares the
 * local database files, restores the user and starts background sync. Code 22 chooses the next
 * screen and closes the launch activity. Other codes are ignored.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weltarex.bus.hn.database.DatabaseHelper;
import com.weltarex.bus.hn.helper.DefaultDbFileManager;
import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.util.CommonUtils;

class LaunchHandler extends Handler {
    final LaunchActivity activity;

    LaunchHandler(LaunchActivity la) {
        this.activity = la;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                // prepare the local databases, then restore the user
                ARKApplication.initPaths();

                DatabaseHelper databaseHelper = new DatabaseHelper();
                DefaultDbFileManager defaultDbFileManager = new DefaultDbFileManager();

                try {
                    // Each database file is copied from assets only when it is missing; an
                    // existing helper database instead has its tables created.
                    if (!defaultDbFileManager.dbExists()) {
                        defaultDbFileManager.copyAssetToDb(activity);
                    }
                    if (!databaseHelper.dbFileExists()) {
                        databaseHelper.copyFromAssets(activity);
                    } else {
                        databaseHelper.createTables(activity);
                    }
                    // The user is restored and sync started only after both databases are
                    // prepared; an exception anywhere in the block is printed and skips the steps
                    // left, so the user stays unrestored.
                    activity.app.restoreUser();
                    activity.startBackgroundSync();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 22:
                // A ready splash goes to the help screen, which shows it, instead of the main
                // one.
                boolean splashReady = activity.prepareSplash();

                if (splashReady) {
                    Intent intent = new Intent();
                    intent.setClass(activity, HelpActivity.class);
                    activity.startActivity(intent);
                } else if (CommonUtils.isMeizuDevice()) {
                    IntentHelper.openMainForMX(activity);
                } else {
                    IntentHelper.openMain(activity);
                }

                // The launch activity finishes after each of the three branches.
                activity.finish();

                break;
            default:
                break;

        }
    }

}
