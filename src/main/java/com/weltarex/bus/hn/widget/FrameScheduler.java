/*
 * Runs Runnables later on the thread of one shared Handler, either after DEFAULT_DELAY
 * milliseconds or after a delay given by the caller. Each runnable is sent as the obj of a
 * WHAT_RUN message and is run in handleMessage; a message whose obj is null is ignored. All
 * members are static, and the constructor throws to block instantiation.
 */
package com.weltarex.bus.hn.widget;

import android.os.Handler;
import android.os.Message;

public class FrameScheduler {

    public static final int DEFAULT_DELAY = 16;

    private static final int WHAT_RUN = 1000;

    /**
     * A Handler built without a Looper binds to the Looper of the thread that initializes this
     * class; that thread needs a Looper, or construction throws.
     */
    private static final Handler handler = new RunnableHandler();

    private FrameScheduler() {
        throw new UnsupportedOperationException();
    }

    private static class RunnableHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_RUN:
                    if (msg.obj != null) {
                        Runnable r = (Runnable)msg.obj;
                        r.run();
                    }
            }
        }
    }

    public static void post(Runnable runnable) {
        Message msg = new Message();
        msg.what = WHAT_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, DEFAULT_DELAY);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        Message msg = new Message();
        msg.what = WHAT_RUN;
        msg.obj = runnable;
        handler.sendMessageDelayed(msg, delay);
    }

}
