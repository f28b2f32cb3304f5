/*
 * Asks for confirmation before deleting a long-pressed notification. It passes the pressed view on
 * so the confirm handler can find the row. Returning true consumes the long press, so a normal
 * click does not also fire.
 */
package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.util.BusAppUtils;

class NotifyItemLongClickListener implements View.OnLongClickListener {
    final NotifyListActivity activity;

    NotifyItemLongClickListener(NotifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        BusAppUtils.showCancelDialog(activity, "提示",
                "确定删除该条消息？", new NotifyDeleteConfirmListener(this, v), null);
        return true;
    }
}
