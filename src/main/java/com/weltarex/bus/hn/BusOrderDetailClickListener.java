/*
 * Dialog button handler that, whichever button is pressed, opens the pay-type selection screen
 * with the name and phone from the given activity's payModel.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;

import com.weltarex.bus.hn.helper.IntentHelper;

class BusOrderDetailClickListener implements DialogInterface.OnClickListener
{
    final BusOrderDetailActivity activity;
    BusOrderDetailClickListener(BusOrderDetailActivity activity)
    {
        this.activity = activity;
      }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        IntentHelper.openPayTypeSelect(this.activity, this.activity.payModel.getName(), this.activity.payModel.getPhone());
    }

}
