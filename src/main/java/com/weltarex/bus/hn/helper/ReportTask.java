/*
 * Runnable that handleCrash starts for a crash report. Like ReportSendTask, it prepares a Looper
 * and calls AppException.submitReport, then calls loop, which keeps the thread alive after the
 * send returns.
 */
package com.weltarex.bus.hn.helper;

import android.content.Context;
import android.os.Looper;

/**
 * 提交报告任务
 */
class ReportTask implements Runnable {
    private final Context context;
    private final PassengerInfo report;
    final AppException owner;

    ReportTask(AppException appException, final Context context, PassengerInfo report) {
        this.owner = appException;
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
