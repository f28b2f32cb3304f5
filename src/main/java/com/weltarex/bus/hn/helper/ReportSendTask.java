/*
 * Runnable used by sendReport: it prepares a Looper on its thread, hands the report to
 * AppException.submitReport, then loops so the thread keeps serving posted messages.
 */
package com.weltarex.bus.hn.helper;

import android.content.Context;
import android.os.Looper;

/**
 * 发送报告
 *
 * @类名 ReportSendTask
 */
class ReportSendTask implements Runnable {
    private final Context context;
    private final PassengerInfo report;

    ReportSendTask(Context context, PassengerInfo report) {
        this.context = context;
        this.report = report;
    }

    @Override
    public void run() {
        Looper.prepare();
        AppException.submitReport(context, report);
        Looper.loop();
    }
}
