package com.weltarex.bus.hn;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.weltarex.bus.hn.helper.ActivityStack;
import com.weltarex.bus.hn.helper.FinishActivityBroadcast;
import com.weltarex.bus.hn.helper.PrefsHelper;
import com.weltarex.bus.hn.helper.VersionInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.LoadingDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Base screen that tracks background tasks by key, routes their results through a Handler, detects
 * swipe flings and hides the keyboard when a touch lands outside the focused EditText.
 */
public class BaseActivity extends InstrumentedActivity implements
        GestureDetector.OnGestureListener, android.view.View.OnClickListener,
        android.view.View.OnTouchListener, StringResultCallback {
    /**
     * Task whose key is passed to every callback and stored as the response message, so the
     * Handler can report which task a result belongs to.
     */
    public class BaseActivityTask extends AsyncTask {

        protected Object doInBackground(Object aobj[]) {
            return executeRequest((String[]) (String[]) aobj);
        }

        protected void onPostExecute(Object obj) {
            handleResult((String) obj);
        }

        /**
         * Every constructor first sets the same defaults: key "default", dialog shown, cancelable,
         * not silent.
         */
        public BaseActivityTask() {
            taskKey = "default";
            showDialog = true;
            cancelable = true;
            response = new VersionInfo();
            silent = false;
            showDialog = true;
        }

        public BaseActivityTask(String s) {
            taskKey = "default";
            showDialog = true;
            cancelable = true;
            response = new VersionInfo();
            silent = false;
            taskKey = s;
        }

        public BaseActivityTask(boolean flag) {
            taskKey = "default";
            showDialog = true;
            cancelable = true;
            response = new VersionInfo();
            silent = false;
            showDialog = flag;
        }

        public BaseActivityTask(boolean flag, String s) {
            taskKey = "default";
            showDialog = true;
            cancelable = true;
            response = new VersionInfo();
            silent = false;
            showDialog = flag;
            taskKey = s;
        }

        public void setCancelable(boolean flag) {
            cancelable = flag;
        }

        public void setSilent(boolean flag) {
            silent = flag;
        }

        /**
         * When not silent and offline, the task cancels itself and reports type -100 through
         * onTaskSuccess, so subclasses must check the type before using the response.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (!silent
                    && !BusAppUtils.isNetworkConnected(appContext)) {
                showMessage(app.getResources().getString(
                        R.string.network_error));
                cancel(true);
                response.setType(-100);
                onTaskSuccess(taskKey, response);
                return;
            }
            response.setMessage(taskKey);
            onTaskStarted(taskKey, response, this);
            // One dialog is shared by all tasks of the activity and created only when none exists.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(appContext,
                        this, taskKey, cancelable);
                progressDialog.setCancelable(true);
            }
            if (showDialog && activity != null
                    && !activity.isFinishing()) {
                progressDialog.show();
            }
        }

        protected String executeRequest(String as[]) {
            try {
                if (isCancelled())
                    return null;
                onTaskProgress(taskKey, response);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return "";
        }

        /**
         * Runs only for tasks that were not cancelled; the dialog is dismissed and cleared only
         * when dismissOnFinish is true.
         */
        protected void handleResult(String s) {
            try {
                if (!isCancelled()) {
                    onTaskFailed(taskKey, response);
                    super.onPostExecute(s);
                    if (progressDialog != null
                            && progressDialog.isShowing()) {
                        if (showDialog && activity != null
                                && !activity.isFinishing()) {
                            if (dismissOnFinish) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        private String taskKey;
        private boolean showDialog;
        private boolean cancelable;
        public VersionInfo response;
        private boolean silent;
    }

    /**
     * dismissOnFinish starts true, so task dialogs close on completion unless showLoadingDialog
     * turned it off.
     */
    public BaseActivity() {
        taskMap = new HashMap();
        dismissOnFinish = true;
        MODE_NONE = 0;
        MODE_SINGLE = 1;
        MODE_DOUBLE = 2;
        MODE_TRIPLE = 3;
        defaultTask = new BaseActivityTask();
        overlayResId = 0;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.umeng.analytics.MobclickAgent.onError(this);
        ActivityStack.getInstance().addActivity(this);
        initGestureDetector();
        initHandler();
        initBackButton();
        // appContext and activity are set only here, so tasks must not start before onCreate.
        appContext = this;
        activity = this;
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        finishReceiver = new FinishActivityBroadcast(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.intent.action.finishActivity");
        registerReceiver(finishReceiver, intentfilter);
    }

    private void initGestureDetector() {
        app = ARKApplication.getInstance();
        gestureDetector = new GestureDetector(this, this);
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isLoadingEnabled() {
        return false;
    }

    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    private void initBackButton() {
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.ly_back);
        if (linearlayout != null)
            linearlayout.setOnClickListener(this);
    }

    /**
     * Hooks below are empty or minimal for subclasses to override; all receive the task key.
     */
    protected void onTaskStarted(String s, VersionInfo versioninfo,
            BaseActivityTask baseactivitytask) {
    }

    protected void onTaskProgress(String s, VersionInfo versioninfo) {
    }

    protected void onTaskFailed(String s, VersionInfo versioninfo) {
        sendErrorMessage(s, versioninfo);
    }

    protected void onTaskError(String s, VersionInfo versioninfo) {
    }

    protected void onTaskSuccess(String s, VersionInfo versioninfo) {
    }

    /**
     * what = 1 reaches onTaskSuccess on the Handler's thread; the key is read back from the
     * response's message.
     */
    protected void sendSuccessMessage(String s, VersionInfo versioninfo) {
        Message message = new Message();
        message.what = 1;
        message.obj = versioninfo;
        handler.sendMessage(message);
    }

    /**
     * what = 2 reaches onTaskError through the Handler.
     */
    protected void sendErrorMessage(String s, VersionInfo versioninfo) {
        Message message = new Message();
        message.what = 2;
        message.obj = versioninfo;
        handler.sendMessage(message);
    }

    /**
     * Blank text is ignored; otherwise what = 3 updates the shared dialog's message.
     */
    public void showProgressMessage(String s) {
        if (CommonUtils.isNotBlank(s)) {
            Message message = new Message();
            message.what = 3;
            message.obj = s;
            handler.sendMessage(message);
        }
    }

    public void initHandler() {
        handler = new ActivityHandler(this);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivitymanager = (ConnectivityManager) context
                .getSystemService("connectivity");
        NetworkInfo networkinfo = ((ConnectivityManager) ARKApplication
                .getInstance().getSystemService("connectivity"))
                .getActiveNetworkInfo();
        return networkinfo != null ? networkinfo.isAvailable() : false;
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ly_back:
            finish();
            break;

        default:
            break;
        }

    }

    @Override
    public void onResult(String s) {
    }

    /**
     * Skips blank text and finishing activities so no toast is shown for a screen that is closing.
     */
    public void showToast(Activity activity1, String s) {
        if (CommonUtils.isNotBlank(s) && activity1 != null
                && !activity1.isFinishing()) {
            Toast.makeText(activity1, s, 0).show();
        }
    }

    public void showMessage(String s) {
        showToast(this, s);
    }

    public void showObjectMessage(Object obj) {
        if (obj != null)
            showMessage(obj.toString());
    }

    public void showUnknownError() {
        showMessage(getResources().getString(R.string.unknow_error));
    }

    public void onPayUnavailable() {
        showMessage("\u6682\u65F6\u65E0\u6CD5\u652F\u4ED8\uFF0C\u8BF7\u5237\u65B0\u8BA2\u5355\u540E\u91CD\u8BD5");
    }

    public void showDataFormatError() {
        showMessage("\u63A5\u6536\u6570\u636E\u683C\u5F0F\u9519\u8BEF");
    }

    private BaseActivityTask getTask(String s) {
        return taskMap != null ? (BaseActivityTask) taskMap.get(s) : null;
    }

    /**
     * Only one task per key is kept; a new entry replaces the old one.
     */
    private void putTask(String s, BaseActivityTask baseactivitytask) {
        if (taskMap == null)
            taskMap = new HashMap();
        taskMap.put(s, baseactivitytask);
    }

    /**
     * Cancels the running task for the key, if any, and always drops it from the map.
     */
    private void cancelTask(String s) {
        if (taskMap != null) {
            BaseActivityTask baseactivitytask = getTask(s);
            if (baseactivitytask != null) {
                if (!baseactivitytask.isCancelled())
                    baseactivitytask.cancel(true);
                taskMap.remove(s);
            }
        }
    }

    public BaseActivityTask startTaskSilently(String s, boolean flag) {
        return startTask(s, flag, true);
    }

    public BaseActivityTask startTask(String s, boolean flag, boolean flag1) {
        return startTaskInternal(s, flag, true, false);
    }

    public BaseActivityTask startTaskWithDialog(String s) {
        return startTask(s, true, true);
    }

    /**
     * Any task already running under the same key is cancelled first, so at most one task per key
     * is tracked at a time.
     */
    public BaseActivityTask startTaskInternal(String s, boolean flag,
            boolean flag1, boolean flag2) {
        cancelTask(s);
        BaseActivityTask baseactivitytask = new BaseActivityTask(flag, s);
        baseactivitytask.setSilent(flag2);
        baseactivitytask.execute(new String[0]);
        putTask(s, baseactivitytask);
        return baseactivitytask;
    }

    public BaseActivityTask restartTaskWithDialog(BaseActivityTask baseactivitytask,
            String s) {
        return restartTask(baseactivitytask, s, true, true);
    }

    public BaseActivityTask restartTaskSilently(BaseActivityTask baseactivitytask,
            String s, boolean flag) {
        return restartTask(baseactivitytask, s, flag, true);
    }

    public BaseActivityTask restartTask(BaseActivityTask baseactivitytask,
            String s, boolean flag, boolean flag1) {
        return restartTaskInternal(baseactivitytask, s, flag, true, false);
    }

    /**
     * Restarted tasks are not put in the task map, so onDestroy does not cancel them; callers keep
     * the returned reference.
     */
    public BaseActivityTask restartTaskInternal(BaseActivityTask baseactivitytask,
            String s, boolean flag, boolean flag1, boolean flag2) {
        if (baseactivitytask != null && !baseactivitytask.isCancelled())
            baseactivitytask.cancel(flag1);
        baseactivitytask = new BaseActivityTask(flag, s);
        baseactivitytask.setSilent(flag2);
        baseactivitytask.execute(new String[0]);
        return baseactivitytask;
    }

    public void cancelTaskInstance(BaseActivityTask baseactivitytask) {
        if (baseactivitytask != null && !baseactivitytask.isCancelled())
            baseactivitytask.cancel(true);
    }

    public void postUiTask(String operName) {
        handler.post(new UiTaskRunnable(this, operName));
    }

    public void trackEventWithValue(String s, String s1) {
        try {
            // An empty or null value sends the event with no extra map.
            if (s1 != null && !s1.equals("")) {
                HashMap hashmap = new HashMap();
                hashmap.put("value", s1);
                com.umeng.analytics.MobclickAgent.onEvent(this, s, hashmap);
            } else {
                com.umeng.analytics.MobclickAgent.onEvent(this, s);
            }
        } catch (Exception exception) {
        }
    }

    public void trackEvent(String s) {
        trackEventWithValue(s, "");
    }

    /**
     * Iterates over a copy of the keys because cancelTask removes entries from the map during the
     * loop.
     */
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        ActivityStack.getInstance().removeActivity(this);
        if (taskMap != null) {
            String s;
            for (Iterator iterator = (new HashSet(taskMap.keySet())).iterator(); iterator
                    .hasNext(); cancelTask(s))
                s = (String) iterator.next();

        }
        super.onDestroy();
    }

    public boolean onDown(MotionEvent motionevent) {
        return false;
    }

    /**
     * A horizontal swipe needs more than 150 dp of travel and a vertical one more than 200 dp,
     * measured in pixels for the screen density; the velocity sign must agree with the movement
     * direction.
     */
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
            float f, float f1) {
        int i = CommonUtils.dpToPx(this, 150F);
        int j = CommonUtils.dpToPx(this, 200F);
        int k = (int) Math.abs(motionevent.getX() - motionevent1.getX());
        if (motionevent.getX() < motionevent1.getX() && f > 0.0F) {
            if (k > i)
                onSwipeRight();
        } else if (motionevent.getX() > motionevent1.getX() && f < 0.0F
                && k > i)
            onSwipeLeft();
        int l = (int) Math.abs(motionevent.getY() - motionevent1.getY());
        if (motionevent.getY() < motionevent1.getY() && f1 > 0.0F) {
            if (l > j)
                onSwipeDown();
        } else if (motionevent.getY() > motionevent1.getY() && f1 < 0.0F
                && l > j)
            onSwipeUp();
        // Always returns false so the fling is never consumed and the views still get the touch.
        return false;
    }

    public void onLongPress(MotionEvent motionevent) {
    }

    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
            float f, float f1) {
        return false;
    }

    public void onShowPress(MotionEvent motionevent) {
    }

    public boolean onSingleTapUp(MotionEvent motionevent) {
        return false;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    /**
     * The gesture detector sees every event before normal dispatch; on ACTION_DOWN (0) the
     * keyboard is hidden if the touch lies outside the focused EditText.
     */
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        gestureDetector.onTouchEvent(motionevent);
        if (motionevent.getAction() == 0) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, motionevent))
                hideSoftInput(view.getWindowToken());
        }
        return super.dispatchTouchEvent(motionevent);
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        return gestureDetector.onTouchEvent(motionevent);
    }

    /**
     * Returns false when the focus is not an EditText, so only text fields trigger hiding; edge
     * touches count as outside because the bounds checks are strict.
     */
    private boolean isOutsideEditText(View view, MotionEvent motionevent) {
        boolean flag;
        if (view == null || !(view instanceof EditText)) {
            flag = false;
        } else {
            int ai[] = new int[2];
            view.getLocationInWindow(ai);
            int i = ai[0];
            int j = ai[1];
            int k = j + view.getHeight();
            int l = i + view.getWidth();
            flag = motionevent.getX() > (float) i
                    && motionevent.getX() < (float) l
                    && motionevent.getY() > (float) j
                    && motionevent.getY() < (float) k ? false : true;
        }
        return flag;
    }

    private void hideSoftInput(IBinder ibinder) {
        if (ibinder != null) {
            InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(ibinder, 2);
        }
    }

    protected void showLoading(Activity activity1, String s) {
        showLoadingDialog(activity1, s, true);
    }

    /**
     * Replaces any existing dialog, so only one shows at a time, and records whether task
     * completion may dismiss it.
     */
    protected void showLoadingDialog(Activity activity1, String s, boolean flag) {
        dismissOnFinish = flag;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(activity1, R.style.ark_ProgressDialog);
        progressDialog.setCancelable(true);
        if (activity != null && !activity.isFinishing())
            progressDialog.show();
        progressDialog.setMessage(s);
    }

    protected void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()
                && !activity.isFinishing())
            progressDialog.dismiss();
    }

    /**
     * Shows the full-screen guide image once per activity class; nothing is added while
     * overlayResId is 0.
     */
    public void showGuideOverlay() {
        if (!PrefsHelper.isGuideShown(this, getClass().getName())) {
            ViewGroup viewgroup = (ViewGroup) getWindow().getDecorView();
            if (overlayResId != 0) {
                ImageView imageview = new ImageView(this);
                imageview.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                imageview.setImageResource(overlayResId);
                imageview.setOnClickListener(new OverlayClickListener(this,
                        viewgroup, imageview));
                viewgroup.addView(imageview);
            }
        }
    }

    protected void setOverlayResId(int i) {
        overlayResId = i;
    }

    private Context appContext;
    private Activity activity;
    private GestureDetector gestureDetector;
    public ARKApplication app;
    public Handler handler;
    private HashMap taskMap;
    public LoadingDialog progressDialog;
    private boolean dismissOnFinish;
    public int statusCode;
    FinishActivityBroadcast finishReceiver;
    public final int MODE_NONE;
    public final int MODE_SINGLE;
    public final int MODE_DOUBLE;
    public final int MODE_TRIPLE;
    public BaseActivityTask defaultTask;
    private int overlayResId;
}
