/*
 * Opens the order detail screen for a tapped order and records a tracking event.
 */
package com.weltarex.bus.hn;

import android.view.View;
import android.widget.AdapterView;

import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.model.BusOrderDetailModel;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListActivity activity;

    OrderItemClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at the tapped position is cast to BusOrderDetailModel. Only its order
        // number is passed on, with false as the third argument.
        BusOrderDetailModel order = (BusOrderDetailModel) parent.getItemAtPosition(position);
        BusNavigator.startOrderDetail(activity, order.getOrderNumber(), false);
        activity.trackEvent("bus_orderlist_click");
    }
}
