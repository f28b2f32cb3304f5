/*
 * Personal-center tab. findViews binds the rows, and initViews makes this activity their click
 * handler. onClick opens login or an account switch/logout dialog, the help and about web pages,
 * Umeng feedback, notices, app recommendations or the update check, and records an analytics event
 * for each. onResume reloads the current user and account label. onActivityResult raises static
 * change flags on successful login results, and clearLoginInfo wipes the saved mobile file and the
 * LoginInfo preferences.
 */
package com.weltarex.bus.hn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.helper.FileHelper;
import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.helper.UpdateManager;
import com.weltarex.bus.hn.model.UpdateInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.ListSelectDialog;

import java.io.File;
import java.util.ArrayList;

public class PersonalCenterActivity extends BaseActivity {

    private LinearLayout backLayout;

    private RelativeLayout accountLayout;

    private RelativeLayout aboutLayout;

    private RelativeLayout updateLayout;

    private RelativeLayout questionLayout;

    private RelativeLayout feedbackLayout;

    private RelativeLayout fastSwitchLayout;

    private RelativeLayout appRecommendLayout;

    private RelativeLayout messageLayout;

    private TextView versionText;

    /**
     * 友盟客服反馈接口
     */
    private com.umeng.fb.FeedbackAgent feedbackAgent;

    private LinearLayout appRecommendContainer;

    /**
     * The first back press shows a hint and sets this flag; a later press exits the app. Shown
     * code never resets it.
     */
    private boolean exitPending = false;

    TextView accountText;

    OrderInfo currentUser;

    ListSelectDialog accountDialog = null;

    /**
     * Static flags that outlive this activity; they are set true on successful results and never
     * cleared here.
     */
    public static boolean accountChanged = false;
    public static boolean loginChanged = false;

    @Override
    public void onBackPressed() {
        if (!exitPending) {
            exitPending = true;
            showMessage(getResources().getString(R.string.esc_application));
        } else {
            IntentHelper.exitApp(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal);
        findViews();
        initViews();
        trackEvent("home_centerTAB");
    }

    private void findViews() {
        accountText = (TextView) findViewById(R.id.tv_weltarex_account);
        questionLayout = (RelativeLayout) findViewById(R.id.rl_question);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_freeback);
        fastSwitchLayout = (RelativeLayout) findViewById(R.id.rl_fast_switch);
        accountLayout = (RelativeLayout) findViewById(R.id.rl_weltarex_account);

        // The fast-switch row is hidden and also gets no click listener.
        fastSwitchLayout.setVisibility(View.GONE);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about_us);

        appRecommendContainer = (LinearLayout) findViewById(R.id.ll_app_recommend);
        backLayout = (LinearLayout) findViewById(R.id.ly_back);
        appRecommendLayout = (RelativeLayout) findViewById(R.id.rl_app_recommend);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_check_update);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_message);

        versionText = (TextView) findViewById(R.id.tv_version);
    }

    private void initViews() {
        // The activity itself is passed as the listener, so every click runs through onClick
        // below.
        questionLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        appRecommendLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // 版本信息显示
        versionText.setText(String.format("检查更新    v%s",
                CommonUtils.getVersionName(this)));
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for every click, including the back row, which has no case
        // of its own here.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.rl_weltarex_account:
                trackEvent("PC_my_weltarex");
                // currentUser comes from the latest onResume; null means nobody is logged in, so
                // the login screen opens.
                if (currentUser == null) {
                    IntentHelper.showLogin(this);
                } else {
                    // The listeners are matched to the array items by position: the first item
                    // switches account, the second logs out.
                    String[] accountItems = getResources().getStringArray(R.array.change_ty_acount);
                    ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
                    listeners.add(new PersonalSwitchListener(this));
                    listeners.add(new PersonalLogoutClickListener(this));
                    accountDialog = new ListSelectDialog(this, accountItems, listeners);
                    accountDialog.show();
                }
                break;
            case R.id.rl_question:
                String helpUrl = BusAppUtils.getHelpUrl();
                IntentHelper.showWebPage(this, getResources().getString(R.string.more_question), helpUrl);
                trackEvent("PC_question");
                break;
            case R.id.rl_freeback:
                // Feedback failures are printed and ignored, and the analytics event is still
                // recorded.
                try {
                    feedbackAgent = new com.umeng.fb.FeedbackAgent(this);
                    feedbackAgent.sync();
                    feedbackAgent.startFeedbackActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                trackEvent("PC_feedback");
                break;
            case R.id.rl_message:
                IntentHelper.showNoticeList(this);
                trackEvent("PC_more_notice");
                break;
            case R.id.rl_app_recommend:
                IntentHelper.showAppRecommend(this);
                trackEvent("PC_more_recommend");
                break;
            case R.id.rl_about_us:
                IntentHelper.showWebPage(this, getResources().getString(R.string.more_about_us), BusAppUtils.getAboutUrl());
                trackEvent("PC_more_about_us");
                break;
            case R.id.rl_check_update:
                checkUpdate();
                trackEvent("PC_more_version_detection");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloaded on every resume so returning from login updates the label, which shows the
            // user's getOrderNo value. Any exception leaves the label unchanged.
            currentUser = app.getUserInfo();
            if(currentUser != null) {
                accountText.setText(currentUser.getOrderNo());
            } else {
                accountText.setText("我的账号(登录或注册)");
            }
        } catch (Exception e) { }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 22 sets loginChanged; both login request codes set accountChanged. Only
        // RESULT_OK changes a flag.
        switch (requestCode) {
            case IntentHelper.REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    accountChanged = true;
                }
                break;
            case 22:
                if (resultCode == RESULT_OK) {
                    loginChanged = true;
                }
                break;
            case IntentHelper.REQUEST_SWITCH_LOGIN:
                if (resultCode == RESULT_OK) {
                    accountChanged = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The data directory is ensured first. The "mobile" file name is appended directly to
     * dataDirPath, which therefore needs a trailing separator. The prefs are cleared with commit,
     * which writes synchronously. Errors are printed and ignored.
     */
    final void clearLoginInfo() {
        try {
            FileHelper.createDirectory(ARKApplication.dataDirPath);
            File uidFile = new File(ARKApplication.dataDirPath + "mobile");
            if (uidFile.isFile()) {
                uidFile.delete();
            }
            SharedPreferences sp = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Nothing happens when BusAppUtils returns no update info; errors are printed and
        // swallowed.
        try {
            UpdateInfo updateInfo = BusAppUtils.getUpdateInfo();
            if (updateInfo != null) {
                UpdateManager updateManager = new UpdateManager(this, updateInfo);
                updateManager.checkUpdate(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
