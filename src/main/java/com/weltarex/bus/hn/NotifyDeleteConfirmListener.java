/*
 * Deletes one notification after the user confirms in the dialog opened by
 * NotifyItemLongClickListener. The long-pressed row is found from its tag and the record is
 * removed through a new NotifyDao. On success the list is reloaded and re-rendered; on failure a
 * short toast reports it.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.weltarex.bus.hn.database.NotifyDao;
import com.weltarex.bus.hn.model.NotifyMessage;

class NotifyDeleteConfirmListener implements DialogInterface.OnClickListener {
    final NotifyItemLongClickListener outer;
    private final View v;

    NotifyDeleteConfirmListener(NotifyItemLongClickListener outer, View v) {
        this.outer = outer;
        this.v = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NotifyDao dao = new NotifyDao();
        // Row tags have the form itme_tag_<index>. For example, itme_tag_3 yields 3, the message's
        // position in the activity's messages list.
        String itmeTag = v.getTag().toString().replace("itme_tag_", "");
        int index = Integer.parseInt(itmeTag);
        NotifyMessage message = outer.activity.messages.get(index);
        if (dao.deleteNotify(message.getId())) {
            // The list is replaced with a fresh read from the database, so renderMessages works
            // from what is stored now.
            outer.activity.messages = dao.getAll();
            outer.activity.renderMessages();
            // The empty view is only ever shown here, when the last message is gone, and is never
            // hidden.
            if (outer.activity.messages.size() == 0) {
                outer.activity.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(outer.activity, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }
}
