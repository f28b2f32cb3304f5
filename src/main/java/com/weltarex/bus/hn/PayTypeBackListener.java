/*
 * Back action for the pay type screen. It records the DGPC_back tracking event first, then closes
 * the screen.
 */
package com.weltarex.bus.hn;

import android.view.View;

class PayTypeBackListener implements View.OnClickListener {
    final OrderSelectPayTypeActivity activity;

    PayTypeBackListener(OrderSelectPayTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.trackEvent("DGPC_back");
        activity.finish();
    }
}
