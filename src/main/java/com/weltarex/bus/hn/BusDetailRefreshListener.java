/*
 * Pull-to-refresh callback for the order detail screen that reloads the order detail and then
 * records the pull-refresh analytics event.
 */
package com.weltarex.bus.hn;

import com.weltarex.bus.hn.widget.PullToRefreshScrollView;

class BusDetailRefreshListener implements PullToRefreshScrollView.OnRefreshListener {
	final BusOrderDetailActivity activity;
	BusDetailRefreshListener(BusOrderDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.loadOrderDetail();
		activity.trackEvent("bus_detail_dropfresh");
	}
}
