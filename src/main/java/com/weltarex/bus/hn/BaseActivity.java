/*
 * Base for the app's screens: it runs named background jobs and passes their results to
 * overridable hooks on the UI thread. startTaskInternal cancels any job under the same key, then
 * runs a BaseActivityTask. Its onPreExecute checks the network and shows the shared
 * progressDialog, doTaskInBackground runs off the UI thread, and onTaskFinished posts the response
 * to ActivityHandler, which calls onTaskResult. Each instance also joins ActivityStack, registers
 * a finish broadcast receiver and reports to Umeng analytics. It also turns flings past a distance
 * threshold into swipe hooks, hides the keyboard on taps outside a focused EditText, and can show
 * a one-time guide overlay.
 */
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

public class BaseActivity extends InstrumentedActivity implements
        GestureDetector.OnGestureListener, android.view.View.OnClickListener,
        android.view.View.OnTouchListener, StringResultCallback {
    /**
     * One run of a keyed job. Each task creates its own response VersionInfo, which is handed to
     * every hook and carries the key in its message field. An AsyncTask executes only once, so a
     * restart builds a new task.
     */
    public class BaseActivityTask extends AsyncTask {

        protected Object doInBackground(Object params[]) {
            return executeRequest((String[]) params);
        }

        protected void onPostExecute(Object obj) {
            handleResult((String) obj);
        }

        /**
         * Every constructor sets the same defaults (key "default", dialog shown, cancelable, not
         * silent) and then overrides the key, the dialog flag, or both.
         */
        public BaseActivityTask() {
            taskKey = "default";
            showDialog = true;
            cancelable = true;
            response = new VersionInfo();
            silent = false;
            showDialog = true;
        }

        public BaseActivityTask(String key) {
            taskKey = "default";
            showDialog = true;
            cancelable = true;
            response = new VersionInfo();
            silent = false;
            taskKey = key;
        }

        public BaseActivityTask(boolean withDialog) {
            taskKey = "default";
            showDialog = true;
            cancelable = true;
            response = new VersionInfo();
            silent = false;
            showDialog = withDialog;
        }

        public BaseActivityTask(boolean withDialog, String key) {
            taskKey = "default";
            showDialog = true;
            cancelable = true;
            response = new VersionInfo();
            silent = false;
            showDialog = withDialog;
            taskKey = key;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setSilent(boolean silent) {
            this.silent = silent;
        }

        /**
         * Runs on the UI thread before the background step. Without a network, and unless the task
         * is silent, it shows the network error, cancels itself and calls onTaskSuccess directly
         * with type -100. On that path the message is not set to the key and onTaskStarted is not
         * called.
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
            // The key travels in the response's message, and ActivityHandler reads it back with
            // getMessage. A doTaskInBackground that overwrites the message therefore changes the
            // key that onTaskResult receives.
            response.setMessage(taskKey);
            onTaskStarted(taskKey, response, this);
            // All tasks of the activity share one dialog, built only when none exists. A dialog
            // kept from an earlier task, or left referenced by dismissLoading, is reused with the
            // key and cancelable flag it was built with.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(appContext,
                        this, taskKey, cancelable);
                progressDialog.setCancelable(true);
            }
            // The dialog is shown only for a dialog task while the activity is alive, because
            // showing a dialog on a finishing activity can fail with a window token error.
            if (showDialog && activity != null
                    && !activity.isFinishing()) {
                progressDialog.show();
            }
        }

        /**
         * Runs on the worker thread. It returns null if the task was cancelled before starting.
         * Otherwise it runs doTaskInBackground and returns "" even when that throws, because the
         * exception is only printed, so onTaskFinished still runs after a failed job.
         */
        protected String executeRequest(String params[]) {
            try {
                if (isCancelled())
                    return null;
                doTaskInBackground(taskKey, response);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return "";
        }

        /**
         * A task that was not cancelled goes to onTaskFinished. The dialog is then dismissed only
         * when it is showing, this task asked for a dialog, the activity is alive and
         * dismissOnFinish is true; after showLoadingDialog(..., false) it stays up. Exceptions
         * thrown by the hooks are printed and swallowed.
         */
        protected void handleResult(String result) {
            try {
                if (!isCancelled()) {
                    onTaskFinished(taskKey, response);
                    super.onPostExecute(result);
                    if (progressDialog != null
                            && progressDialog.isShowing()) {
                        if (showDialog && activity != null
                                && !activity.isFinishing()) {
                            if (dismissOnFinish) {
                                progressDialog.dismiss();
                                // Clearing the field makes the next task's onPreExecute build a
                                // fresh dialog with its own key and cancelable flag.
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
     * This runs before onCreate, so only plain fields are set here. defaultTask is created but
     * this class never executes it.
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

    /**
     * Subclasses must call through, because this creates the handler, gesture detector and context
     * fields that tasks, touch dispatch and dialogs depend on. The receiver registered here is
     * unregistered in onDestroy, so the two calls must stay paired.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.umeng.analytics.MobclickAgent.onError(this);
        ActivityStack.getInstance().addActivity(this);
        initGestureDetector();
        initHandler();
        initBackButton();
        appContext = this;
        activity = this;
        finishReceiver = new FinishActivityBroadcast(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.finishActivity");
        registerReceiver(finishReceiver, filter);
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

    /**
     * The back row is bound only if the current layout already contains ly_back; otherwise
     * findViewById returns null and nothing is bound.
     */
    private void initBackButton() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ly_back);
        if (backLayout != null)
            backLayout.setOnClickListener(this);
    }

    /**
     * Hook called on the UI thread once a task has passed the network check. It receives the task
     * so a subclass can keep it or cancel it.
     */
    protected void onTaskStarted(String taskKey, VersionInfo info,
            BaseActivityTask task) {
    }

    /**
     * Hook run on the worker thread. Subclasses do blocking work here and store results in info,
     * and must not touch views.
     */
    protected void doTaskInBackground(String taskKey, VersionInfo info) {
    }

    /**
     * The default routes the result through the handler (what 2) instead of calling onTaskResult
     * directly, so an override that skips super stops onTaskResult from running.
     */
    protected void onTaskFinished(String taskKey, VersionInfo info) {
        sendResultMessage(taskKey, info);
    }

    protected void onTaskResult(String taskKey, VersionInfo info) {
    }

    /**
     * Reached directly from the offline path of onPreExecute, and through the handler by
     * sendSuccessMessage (what 1).
     */
    protected void onTaskSuccess(String taskKey, VersionInfo info) {
    }

    /**
     * taskKey is not put into the message; ActivityHandler recovers the key from
     * info.getMessage(), as it also does for sendResultMessage.
     */
    protected void sendSuccessMessage(String taskKey, VersionInfo info) {
        Message message = new Message();
        message.what = 1;
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * what = 2 reaches onTaskResult through the Handler.
     */
    protected void sendResultMessage(String taskKey, VersionInfo info) {
        Message message = new Message();
        message.what = 2;
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * Can be called from doTaskInBackground, because the text goes through the handler and the
     * dialog is updated on the handler's thread. Blank text is dropped.
     */
    public void showProgressMessage(String text) {
        if (CommonUtils.isNotBlank(text)) {
            Message message = new Message();
            message.what = 3;
            message.obj = text;
            handler.sendMessage(message);
        }
    }

    /**
     * A Handler built with no looper binds to the calling thread's looper. Since this is called
     * from onCreate, that is the main thread, which lets worker-thread results reach the UI.
     */
    public void initHandler() {
        handler = new ActivityHandler(this);
    }

    /**
     * Reads the active network from the application's ConnectivityManager; having no active
     * network counts as unavailable.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ((ConnectivityManager) ARKApplication
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return networkInfo != null ? networkInfo.isAvailable() : false;
    }

    /**
     * A subclass that overrides onClick must keep the ly_back case or call super, or the back row
     * stops closing the screen.
     */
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
    public void onResult(String operName) {
    }

    /**
     * Blank text and a null or finishing target are ignored, so callers can pass text that may be
     * empty.
     */
    public void showToast(Activity target, String text) {
        if (CommonUtils.isNotBlank(text) && target != null
                && !target.isFinishing()) {
            Toast.makeText(target, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String text) {
        showToast(this, text);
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

    private BaseActivityTask getTask(String key) {
        return taskMap != null ? (BaseActivityTask) taskMap.get(key) : null;
    }

    /**
     * Overwrites any entry under the same key. startTaskInternal cancels the old task first, so it
     * is not left running untracked.
     */
    private void putTask(String key, BaseActivityTask task) {
        if (taskMap == null)
            taskMap = new HashMap();
        taskMap.put(key, task);
    }

    /**
     * Cancels with interruption and removes the entry; a key with no task does nothing.
     */
    private void cancelTask(String key) {
        if (taskMap != null) {
            BaseActivityTask task = getTask(key);
            if (task != null) {
                if (!task.isCancelled())
                    task.cancel(true);
                taskMap.remove(key);
            }
        }
    }

    public BaseActivityTask startTaskSilently(String key, boolean showDialog) {
        return startTask(key, showDialog, true);
    }

    public BaseActivityTask startTask(String key, boolean showDialog, boolean silent) {
        return startTaskInternal(key, showDialog, true, false);
    }

    public BaseActivityTask startTaskWithDialog(String key) {
        return startTask(key, true, true);
    }

    /**
     * Keeps one live task per key: the old task is cancelled and removed before the new one is
     * executed and recorded, and onDestroy cancels whatever is still recorded. For example,
     * calling this twice with "loadTask" cancels the first run, so if it was still in progress it
     * never reaches onTaskFinished.
     */
    public BaseActivityTask startTaskInternal(String key, boolean showDialog,
            boolean mayInterruptIfRunning, boolean silent) {
        cancelTask(key);
        BaseActivityTask task = new BaseActivityTask(showDialog, key);
        task.setSilent(silent);
        task.execute(new String[0]);
        putTask(key, task);
        return task;
    }

    public BaseActivityTask restartTaskWithDialog(BaseActivityTask task,
            String key) {
        return restartTask(task, key, true, true);
    }

    public BaseActivityTask restartTaskSilently(BaseActivityTask task,
            String key, boolean showDialog) {
        return restartTask(task, key, showDialog, true);
    }

    public BaseActivityTask restartTask(BaseActivityTask task,
            String key, boolean showDialog, boolean silent) {
        return restartTaskInternal(task, key, showDialog, true, false);
    }

    /**
     * Unlike startTaskInternal, this neither reads nor writes taskMap, so onDestroy does not
     * cancel the returned task. The caller must keep it and pass it back here or to
     * cancelTaskInstance.
     */
    public BaseActivityTask restartTaskInternal(BaseActivityTask task,
            String key, boolean showDialog, boolean mayInterruptIfRunning, boolean silent) {
        if (task != null && !task.isCancelled())
            task.cancel(mayInterruptIfRunning);
        task = new BaseActivityTask(showDialog, key);
        task.setSilent(silent);
        task.execute(new String[0]);
        return task;
    }

    public void cancelTaskInstance(BaseActivityTask task) {
        if (task != null && !task.isCancelled())
            task.cancel(true);
    }

    /**
     * Queues a UiTaskRunnable for operName on the handler's thread, behind any result messages
     * already posted.
     */
    public void postUiTask(String operName) {
        handler.post(new UiTaskRunnable(this, operName));
    }

    /**
     * A non-empty value is sent as the single attribute "value", while null or empty sends the
     * bare event. Analytics errors are swallowed so they never reach the caller.
     */
    public void trackEventWithValue(String s, String s1) {
        try {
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

    public void trackEvent(String eventId) {
        trackEventWithValue(eventId, "");
    }

    /**
     * The key set is copied because cancelTask removes entries, and removing from a HashMap while
     * iterating its own key set throws ConcurrentModificationException. The for header cancels
     * each key after the body has read it.
     */
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        ActivityStack.getInstance().removeActivity(this);
        if (taskMap != null) {
            String key;
            for (Iterator iterator = (new HashSet(taskMap.keySet())).iterator(); iterator
                    .hasNext(); cancelTask(key))
                key = (String) iterator.next();

        }
        super.onDestroy();
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Horizontal and vertical movement are judged separately, so one diagonal fling can fire two
     * hooks. A swipe needs the travel and the velocity to point the same way, and a distance above
     * dpToPx(150) across or dpToPx(200) vertically. For example, if dpToPx gives 300 for 150, a
     * fling from x=100 to x=450 with positive velocityX travels 350 and calls onSwipeRight.
     * Returning false leaves the event unconsumed.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        int minDistanceX = CommonUtils.dpToPx(this, 150F);
        int minDistanceY = CommonUtils.dpToPx(this, 200F);
        int distanceX = (int) Math.abs(e1.getX() - e2.getX());
        if (e1.getX() < e2.getX() && velocityX > 0.0F) {
            if (distanceX > minDistanceX)
                onSwipeRight();
        } else if (e1.getX() > e2.getX() && velocityX < 0.0F
                && distanceX > minDistanceX)
            onSwipeLeft();
        int distanceY = (int) Math.abs(e1.getY() - e2.getY());
        if (e1.getY() < e2.getY() && velocityY > 0.0F) {
            if (distanceY > minDistanceY)
                onSwipeDown();
        } else if (e1.getY() > e2.getY() && velocityY < 0.0F
                && distanceY > minDistanceY)
            onSwipeUp();
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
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
     * Every event reaches the gesture detector before normal dispatch, and its result is ignored,
     * so dispatch is not blocked. Only ACTION_DOWN checks the keyboard, so the check runs once per
     * gesture.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, ev))
                hideSoftInput(view.getWindowToken());
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Returns false unless the focused view is an EditText. The bounds test uses strict
     * comparisons, so a touch exactly on an edge counts as outside. For example, an EditText at
     * (20,100) sized 200x50 spans x 20..220 and y 100..150: a down at (230,120) is outside and
     * hides the keyboard, while one at (100,120) is inside.
     */
    private boolean isOutsideEditText(View view, MotionEvent event) {
        boolean outside;
        if (view == null || !(view instanceof EditText)) {
            outside = false;
        } else {
            int location[] = new int[2];
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            outside = event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom ? false : true;
        }
        return outside;
    }

    /**
     * A null token, such as one from a detached view, is ignored.
     */
    private void hideSoftInput(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showLoading(Activity target, String message) {
        showLoadingDialog(target, message, true);
    }

    /**
     * Replaces any current dialog with a new LoadingDialog in the ark_ProgressDialog style. The
     * stored dismissOnFinish flag also decides whether later task completions in handleResult
     * dismiss this shared dialog. The message is set even when the activity is finishing and the
     * dialog was not shown.
     */
    protected void showLoadingDialog(Activity target, String message, boolean dismissOnFinish) {
        this.dismissOnFinish = dismissOnFinish;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(target, R.style.ark_ProgressDialog);
        progressDialog.setCancelable(true);
        if (activity != null && !activity.isFinishing())
            progressDialog.show();
        progressDialog.setMessage(message);
    }

    /**
     * Dismisses the dialog but keeps the reference, so the next task's onPreExecute reuses this
     * dialog instead of building a new one.
     */
    protected void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()
                && !activity.isFinishing())
            progressDialog.dismiss();
    }

    /**
     * Appears once per activity class, because PrefsHelper is keyed by class name and
     * OverlayClickListener marks the guide shown when the full-screen image is tapped. Nothing is
     * added unless setOverlayResId was first called with a nonzero resource.
     */
    public void showGuideOverlay() {
        if (!PrefsHelper.isGuideShown(this, getClass().getName())) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            if (overlayResId != 0) {
                ImageView overlay = new ImageView(this);
                overlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(overlayResId);
                overlay.setOnClickListener(new OverlayClickListener(this,
                        decorView, overlay));
                decorView.addView(overlay);
            }
        }
    }

    protected void setOverlayResId(int resId) {
        overlayResId = resId;
    }

    private Context appContext;
    private Activity activity;
    private GestureDetector gestureDetector;
    public ARKApplication app;
    public Handler handler;
    /**
     * Maps each task key to the task last started under it by startTaskInternal; tasks from
     * restartTask are not kept here.
     */
    private HashMap taskMap;
    /**
     * One loading dialog shared by every task and by showLoadingDialog; null means the next task
     * builds a new one.
     */
    public LoadingDialog progressDialog;
    /**
     * Starts as true; showLoadingDialog can set it to false so that finishing tasks leave the
     * dialog up.
     */
    private boolean dismissOnFinish;
    public int statusCode;
    FinishActivityBroadcast finishReceiver;
    public final int MODE_NONE;
    public final int MODE_SINGLE;
    public final int MODE_DOUBLE;
    public final int MODE_TRIPLE;
    public BaseActivityTask defaultTask;
    /**
     * A value of 0 means showGuideOverlay adds nothing.
     */
    private int overlayResId;
}
