/*
 * Delete-button handler for a passenger row that only asks for confirmation. The deletion runs in
 * DeletePassengerConfirmListener when the positive button is pressed.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.weltarex.bus.hn.util.BusAppUtils;

class DeletePassengerClickListener implements View.OnClickListener {
  final PassengerAdapter adapter;
  private final SwipeLayout swipeLayout;
  private final int position;

  DeletePassengerClickListener(PassengerAdapter adapter, int position, SwipeLayout swipeLayout) {
    this.adapter = adapter;
    this.position = position;
    this.swipeLayout = swipeLayout;
  }

  public void onClick(View v) {
    // position and swipeLayout are passed on so the confirm step can find the passenger and close
    // the row.
    BusAppUtils.showCancelDialog(adapter.context, "提示", "确认删除该乘客？", "确定",
        new DeletePassengerConfirmListener(this, position, swipeLayout), "取消", null);
  }
}
