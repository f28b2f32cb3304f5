/*
 * Timer task that hands each tick to the UI thread, where BusOrderDetailTimerUpdater changes the
 * countdown views, since views must not be touched from the timer thread.
 */
package com.weltarex.bus.hn;

import java.util.TimerTask;

class BusOrderDetailRefreshTask extends TimerTask {
    final BusOrderDetailActivity activity;
    BusOrderDetailRefreshTask(BusOrderDetailActivity activity){
    	this.activity = activity;
    }
    @Override
    public void run() {
        activity.runOnUiThread(new BusOrderDetailTimerUpdater(this));
    }
}
