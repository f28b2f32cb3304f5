package com.weltarex.bus.hn;

import android.os.Handler;
import android.os.Message;

/**
 * Message 11 posts scrollRunnable on the same handler, which scrolls the form.
 */
class BusOrderInputHandler extends Handler {
	final BusOrderInputActivity activity;
	BusOrderInputHandler(BusOrderInputActivity activity){
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message m) {
        switch (m.what) {
        case 11:
            activity.scrollHandler.post(activity.scrollRunnable);
            break;
        }
    }
}
