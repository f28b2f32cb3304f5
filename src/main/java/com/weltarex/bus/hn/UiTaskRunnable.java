/*
 * Runnable that holds an activity and an operation name; running it calls onResult with that name
 * on whichever thread runs it.
 */
package com.weltarex.bus.hn;

/**
 * Delivers an operation name to the activity's onResult on the UI thread.
 */
class UiTaskRunnable implements Runnable {
    private final BaseActivity activity;
    private final String operName;

    UiTaskRunnable(BaseActivity activity, String operName) {
        this.activity = activity;
        this.operName = operName;
    }

    @Override
    public void run() {
        activity.onResult(operName);
    }
}
