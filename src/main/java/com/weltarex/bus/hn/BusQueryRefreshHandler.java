/*
 * Handler that moves the banner pager to the activity's currentPage on any message, unless
 * autoScroll is false.
 */
package com.weltarex.bus.hn;

import android.os.Handler;
import android.os.Message;

class BusQueryRefreshHandler extends Handler {
	final BusQueryActivity activity;
	BusQueryRefreshHandler(BusQueryActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// 未被触摸时才自动切换
		if (activity.autoScroll)
			activity.bannerPager.setCurrentItem(activity.currentPage);
	}
}
