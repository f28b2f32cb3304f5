/*
 * Receives JPush broadcasts and routes them by action. Custom messages and arriving notifications
 * are written to NotifyDao as a title and content pair. An opened notification is matched back to
 * a stored row by those same two strings and shown in NotifyDetailActivity. The match works only
 * because storing and opening read the same notification extras, EXTRA_NOTIFICATION_TITLE and
 * EXTRA_ALERT.
 */
package com.weltarex.bus.hn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.weltarex.bus.hn.database.NotifyDao;
import com.weltarex.bus.hn.model.NotifyMessage;

import java.util.ArrayList;

/**
 * Push receiver: every pushed message or notification is stored for the message center, and a
 * tapped notification opens its stored message.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras carries no title or text, so it is dropped.
        if (bundle == null) {
            return;
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // A custom message keeps its title and body under different extras than a notification
            // does; Bundle.getString returns null for any extra that is missing.
            new NotifyDao().addNotify(bundle.getString(JPushInterface.EXTRA_TITLE),
                    bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            new NotifyDao().addNotify(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    bundle.getString(JPushInterface.EXTRA_ALERT));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            openNotify(context, bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    bundle.getString(JPushInterface.EXTRA_ALERT));
        }
    }

    /**
     * Shows the newest stored message with this title and content; one not stored is shown with
     * id 0, so nothing is marked read.
     */
    private void openNotify(Context context, String title, String content) {
        NotifyMessage message = null;
        ArrayList<NotifyMessage> messages = new NotifyDao().getAll();
        // Scanning from the last element and stopping at the first hit picks the match that comes
        // last in getAll's order, so duplicates resolve to the last one listed.
        for (int i = messages.size() - 1; i >= 0 && message == null; i--) {
            if (TextUtils.equals(messages.get(i).getTitle(), title)
                    && TextUtils.equals(messages.get(i).getContent(), content)) {
                message = messages.get(i);
            }
        }
        if (message == null) {
            message = new NotifyMessage();
            message.setTitle(title);
            message.setContent(content);
        }
        Intent detail = new Intent(context, NotifyDetailActivity.class);
        detail.putExtra("MessageModel", message);
        detail.putExtra("flag", 1);
        // NEW_TASK is needed because a receiver's context is not an Activity.
        detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(detail);
    }
}
