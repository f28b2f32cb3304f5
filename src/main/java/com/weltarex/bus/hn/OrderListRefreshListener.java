/*
 * Handles pull-to-refresh on the order list. A logged-in user gets the orders reloaded; with no
 * user, load-more is turned off and login is started with a return to this screen. The tracking
 * event is recorded in both cases, and load-more requests are ignored.
 */
package com.weltarex.bus.hn;

import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.widget.XListView;

class OrderListRefreshListener implements XListView.OnRefreshListener {
    final OrderListActivity activity;

    OrderListRefreshListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.app.getUserInfo() != null) {
            activity.loadOrders();
        } else {
            activity.listView.setPullLoadEnable(false);
            IntentHelper.startLoginAndReturn(activity);
        }
        activity.trackEvent("bus_orderlist_droprefresh");
    }

    @Override
    public void onLoadMore() {
    }
}
