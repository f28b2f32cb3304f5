/*
 * Main-thread handler that forwards message code 1 to the order detail activity's pay method; any
 * other what value is ignored.
 */
package com.weltarex.bus.hn;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 starts the automatic payment once the 1.5 s after opening the order detail are over.
 */
class CountdownHandler extends Handler {
	final BusOrderDetailActivity activity;
	CountdownHandler(BusOrderDetailActivity activity){
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message m) {
        switch (m.what) {
        case 1:
            activity.pay();
            break;
        }
    }
}
