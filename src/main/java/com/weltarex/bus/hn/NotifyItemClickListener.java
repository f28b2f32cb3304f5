/*
 * Opens the detail screen for a tapped notification row.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.view.View;

import com.weltarex.bus.hn.model.NotifyMessage;

class NotifyItemClickListener implements View.OnClickListener {
    final NotifyListActivity activity;

    NotifyItemClickListener(NotifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NotifyDetailActivity.class);
        // The row index comes from a tag of the form itme_tag_<index>, the same scheme the delete
        // dialog reads. The matching message goes out as the MessageModel extra, together with
        // flag 0.
        String itmeTag = v.getTag().toString().replace("itme_tag_", "");
        int index = Integer.parseInt(itmeTag);
        NotifyMessage message = activity.messages.get(index);

        intent.putExtra("MessageModel", message);
        intent.putExtra("flag", 0);
        activity.startActivity(intent);
    }
}
