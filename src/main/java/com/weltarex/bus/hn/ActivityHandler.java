/*
 * Runs BaseActivity's posted messages on the handler's thread: what 1 calls onTaskSuccess and what
 * 2 calls onTaskResult, each passing the VersionInfo and its message as the task key. What 3 sets
 * the text of the shared progress dialog.
 */
package com.weltarex.bus.hn;

import android.os.Handler;
import android.os.Message;

import com.weltarex.bus.hn.helper.VersionInfo;

class ActivityHandler extends Handler {

    ActivityHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            // A message whose obj is not a VersionInfo is dropped without any callback.
            if (message.obj != null && (message.obj instanceof VersionInfo)) {
                VersionInfo info = (VersionInfo) message.obj;
                activity.onTaskSuccess(info.getMessage(), info);
            }
            break;

        case 2:
            if (message.obj != null && (message.obj instanceof VersionInfo)) {
                VersionInfo info = (VersionInfo) message.obj;
                activity.onTaskResult(info.getMessage(), info);
            }
            break;

        case 3:
            if (activity.progressDialog != null) {
                // String.valueOf turns a null obj into the text "null"; showProgressMessage posts
                // only non-blank text.
                activity.progressDialog.setMessage(String.valueOf(message.obj));
            }
            break;

        default:
            break;
        }
    }

    final BaseActivity activity;
}
