/*
 * Serves two roles: as a checked exception it carries a type code (plus the HTTP status for status
 * errors) built by the of* factories from a caught cause, and showToast turns that type into a
 * short message; as an uncaught-exception handler, the instance from createDefault reports a crash
 * and shows an error dialog. On a crash, handleCrash takes the top activity from ActivityStack and
 * builds a report with buildReport. It then starts a ReportTask thread, which calls submitReport,
 * and an ErrorDialogThread, which calls showErrorDialog. submitReport may write the report to a
 * local file, and always sends it through LogApi.
 */
package com.weltarex.bus.hn.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.widget.Toast;

import com.weltarex.bus.hn.ARKApplication;
import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.api.LogApi;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpException;

//运行时未捕获异常,针对异常进行一定的处理:1.错误日志记录 2.错误处理
public class AppException extends Exception implements UncaughtExceptionHandler {

    /**
     * Type codes kept in type. showToast maps each to a message; the instance from createDefault
     * keeps the default 0, which matches none of them.
     */
    public final static byte TYPE_NETWORK = 0x01;
    public final static byte TYPE_SOCKET = 0x02;
    public final static byte TYPE_HTTP_CODE = 0x03;
    public final static byte TYPE_HTTP_ERROR = 0x04;
    public final static byte TYPE_XML = 0x05;
    public final static byte TYPE_IO = 0x06;
    public final static byte TYPE_RUN = 0x07;
    public final static byte TYPE_XML_FALLBACK = 0x08;

    private static final long serialVersionUID = 1L;
    private int statusCode;
    private byte type;
    /**
     * Handler that was the thread default when createDefault ran, and the fallback for
     * uncaughtException; null in instances made by the typed constructor.
     */
    private UncaughtExceptionHandler defHandler;
    /**
     * Becomes true once handleCrash has accepted a crash and stays true for the life of this
     * handler.
     */
    private boolean crashReported;

    /**
     * Used only by createDefault; type and statusCode stay 0.
     */
    private AppException() {
        defHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    private AppException(byte type, int statusCode, Exception cause)
    {
        super(cause);
        this.type = type;
        this.statusCode = statusCode;
    }

    /**
     * 获取APP状态代码
     *
     * @return
     */
    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * 获取异常类型
     *
     * @return
     */
    public int getType() {
        return this.type;
    }

    public void showToast(final Context context) {
        // Types 0x05 and 0x08 show the same parse message; any other type, such as 0, shows
        // nothing.
        switch (getType()) {
            case TYPE_HTTP_CODE:
                Toast.makeText(context,
                        context.getString(R.string.http_status_code_error, getStatusCode()),
                        Toast.LENGTH_SHORT).show();
                break;
            case TYPE_HTTP_ERROR:
                Toast.makeText(context, R.string.http_exception_error, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_SOCKET:
                Toast.makeText(context, R.string.socket_exception_error, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_NETWORK:
                Toast.makeText(context, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_XML:
                Toast.makeText(context, R.string.xml_parser_failed, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_XML_FALLBACK:
                Toast.makeText(context, R.string.xml_parser_failed, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_IO:
                Toast.makeText(context, R.string.io_exception_error, Toast.LENGTH_SHORT).show();
                break;
            case TYPE_RUN:
                Toast.makeText(context, R.string.app_run_code_error, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public static AppException ofHttpStatus(int state) {
        return new AppException(TYPE_HTTP_CODE, state, null);
    }

    public static AppException ofHttpException(Exception cause) {
        return new AppException(TYPE_HTTP_ERROR, 0, cause);
    }

    public static AppException ofSocketException(Exception cause) {
        return new AppException(TYPE_SOCKET, 0, cause);
    }

    /**
     * UnknownHostException and ConnectException are themselves IOExceptions, so they must be
     * tested before the IOException branch or they would become TYPE_IO; any other cause, null
     * included, becomes TYPE_RUN.
     */
    public static AppException ofNetworkOrIo(Exception cause) {
        /*******
         * 下行是智能 网络 提示信息
         *******/
        if (cause instanceof UnknownHostException || cause instanceof ConnectException)
            return new AppException(TYPE_NETWORK, 0, cause);
        else if (cause instanceof IOException)
            return new AppException(TYPE_IO, 0, cause);
        return ofAppRun(cause);
    }

    public static AppException ofXmlParser(Exception cause) {
        return new AppException(TYPE_XML, 0, cause);
    }

    public static AppException ofXmlParserFallback(Exception cause) {
        return new AppException(TYPE_XML_FALLBACK, 0, cause);
    }

    /**
     * ConnectException extends SocketException, so the network test must come first. An
     * HttpException gives TYPE_HTTP_ERROR and other SocketExceptions give TYPE_SOCKET; every
     * remaining cause, null included, falls back to TYPE_HTTP_ERROR.
     */
    public static AppException ofHttpOrSocket(Exception cause) {
        /*******
         * 下行是智能 网络 提示信息
         *******/
        if (cause instanceof UnknownHostException || cause instanceof ConnectException)
            return new AppException(TYPE_NETWORK, 0, cause);
        else if (cause instanceof HttpException) {
            return ofHttpException(cause);
        } else if (cause instanceof SocketException) {
            return ofSocketException(cause);
        }
        return ofHttpException(cause);
    }

    public static AppException ofAppRun(Exception cause) {
        return new AppException(TYPE_RUN, 0, cause);
    }

    public static AppException createDefault() {
        return new AppException();
    }

    /**
     * Trace: a first crash with an activity on the stack sets crashReported and skips defHandler,
     * and a second crash finds the flag set and goes to defHandler. A crash with no activity
     * leaves the flag false and goes to defHandler each time.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler runs only when no activity was available to report the crash, or
        // when a crash was already reported (a failing report or dialog must not report itself).
        if ((crashReported || !(crashReported = handleCrash(ex))) && defHandler != null) {
            defHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Returns true only for a non-null throwable with a top activity present; upload and dialog
     * run on two new threads, so this returns without waiting for either.
     */
    private boolean handleCrash(Throwable ex) {
        if (ex == null)
            return false;

        boolean ret = false;
        Activity ctx = ActivityStack.getInstance().getTopActivity();
        if (null != ctx) {
            ret = true;
            PassengerInfo passenger = buildReport(ctx, ex);
            new Thread(new ReportTask(this, ctx, passenger)).start();


            new ErrorDialogThread(this, ctx).start();
        }


        return ret;
    }

    /**
     * Same top-activity test as handleCrash, but it only sends a caller-built report, with no
     * dialog; it returns false for a null report or an empty stack.
     */
    public static boolean sendReport(PassengerInfo report) {
        if (null == report) {
            return false;
        }
        boolean ret = false;
        Activity ctx = ActivityStack.getInstance().getTopActivity();
        if (null != ctx) {
            ret = true;
            new Thread(new ReportSendTask(ctx, report)).start();
        }
        return ret;
    }

    /**
     * Packs the crash text into a PassengerInfo: name holds a fixed title, phone holds "INFO",
     * idNumber the activity class name and email the body. submitReport and writeLogFile read
     * these same fields, so both sides must change together.
     */
    private PassengerInfo buildReport(Context context, Throwable ex) {
        //获取程序版本
        PackageInfo pi = ((ARKApplication) context.getApplicationContext()).getPackageInfoSafe();
        StringBuffer sb = new StringBuffer();
        sb.append("Version: " + pi.versionName + "(" + pi.versionCode + ")\n");
        sb.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");
        sb.append("Exception: " + ex.getMessage() + "\n");
        // Only the throwable's own frames are written; causes are not followed.
        StackTraceElement[] stackTraceElements = ex.getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            sb.append(stackTraceElements[i].toString() + "\n");
        }
        String clsName = getContextSimpleName(context);
        PassengerInfo passenger = new PassengerInfo();
        passenger.setName("畅行客票异常");
        passenger.setPhone("INFO");
        passenger.setIdNumber(clsName);
        passenger.setEmail(sb.toString());
        return passenger;
    }

    /**
     * Takes the text between the last dot and the first '@' of toString, e.g.
     * "com.app.ui.MainActivity@4f2a" gives "MainActivity".
     */
    private String getContextSimpleName(Context context) {
        String ctxName = context.toString();
        int dotIdx = ctxName.lastIndexOf(".");
        int atIdx = ctxName.indexOf("@");
        return ctxName.substring(dotIdx + 1, atIdx);
    }

    /**
     * The local file gets only the email body, named after idNumber; sendClientLog gets name,
     * phone, idNumber and email in that order.
     */
    public static void submitReport(Context context, PassengerInfo report) {
        //写入本地文件，提供处理参考
        if (BusAppUtils.isSaveLogEnabled()) {
            writeLogFile(report.getEmail(), report.getName(), report.getIdNumber());
        }
        LogApi logApi = new LogApi();

        logApi.sendClientLog(report.getName(), report.getPhone(), report.getIdNumber(), report.getEmail());
    }


    private static final boolean enableDebug = false;

    /**
     * The dialog is not cancelable, so the user must press one of its two buttons.
     */
    public static void showErrorDialog(final Context context) {


        BusAppUtils.showCancelDialog(context,
                context.getResources().getString(R.string.app_error),
                context.getResources().getString(R.string.app_error_message),
                false,
                context.getResources().getString(R.string.submit_report),
                new ReportClickListener(context),
                context.getResources().getString(R.string.sure),
                new ConfirmClickListener(context),
                null, false);
    }

    /**
     * 写入错误日志
     *
     * @param desc
     * @param name
     * @param idNumber
     */

    private static void writeLogFile(String desc, String name, String idNumber) {
        FileOutputStream fout = null;
        OutputStreamWriter os = null;
        BufferedWriter bw = null;
        try {
            String fileName = null;
            String logPath = null;
            // Path and file name are joined with no separator added, so the ex_log_path resource
            // value must end with one.
            logPath = ARKApplication.dataDirPath + ARKApplication.getInstance().getResources().getString(R.string.ex_log_path);
            File logFile = new File(logPath);
            if (!logFile.exists()) {
                logFile.mkdirs();
            }

            String dateTime = CommonUtils.formatDateWithPattern(CommonUtils.getServerTime(), "HH:mm:ss");

            // Server time 14:05:09 for MainActivity gives 140509MainActivity.txt; a second report
            // for the same activity in the same second replaces the first, since FileOutputStream
            // truncates.
            fileName = dateTime.replaceAll(":", "");

            fileName = fileName + idNumber + ".txt";
            fout = new FileOutputStream(
                    logPath + fileName);
            // Bytes are written as GB2312, so readers must decode with that charset.
            os = new OutputStreamWriter(fout, "gb2312");
            bw = new BufferedWriter(os);
            bw.write(desc);
            bw.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {

                if (null != bw) {
                    bw.close();
                }
                if (null != fout) {
                    fout.close();
                }
                if (null != os) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
