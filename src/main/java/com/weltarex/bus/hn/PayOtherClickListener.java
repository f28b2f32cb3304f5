/*
 * Returns the pay type string other to the selection activity when its view is clicked.
 */
package com.weltarex.bus.hn;

import android.view.View;

class PayOtherClickListener implements View.OnClickListener {
    final OrderSelectPayByWeltarexActivity activity;

    PayOtherClickListener(OrderSelectPayByWeltarexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnPayType("other");
    }
}
