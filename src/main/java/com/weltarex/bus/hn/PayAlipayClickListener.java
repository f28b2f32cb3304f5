/*
 * Returns the pay type string alipay to the selection activity when its view is clicked.
 */
package com.weltarex.bus.hn;

import android.view.View;

class PayAlipayClickListener implements View.OnClickListener {
    final OrderSelectPayByWeltarexActivity activity;

    PayAlipayClickListener(OrderSelectPayByWeltarexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnPayType("alipay");
    }
}
