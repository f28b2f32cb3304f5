/*
 * Robolectric tests that drive the app's account, message, notice and web screens from its main
 * tab screen, with BusServer answering on a local port. Most tests begin in personalTab, which
 * starts the main screen, stores it in main, switches to the personal tab and returns that tab's
 * activity. started and controller then build whatever screen the last click launched. Work that
 * depends on the server is handed to until as a condition that must turn true. Idling the main
 * looper moves timers and posted work forward.
 */
package com.weltarex.bus.hn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.weltarex.bus.hn.AppStart.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.weltarex.bus.hn.database.NotifyDao;
import com.weltarex.bus.hn.model.LinkInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import stubserver.BusServer;

/** Login, personal center, message center with push, notice, recommended apps and web pages, against BusServer. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The current test's main screen. login and controller read started intents from it, so it
	 * must be set before they run.
	 */
	private TableMain main;

	// ---- jobs, from the app's start

	@Test
	public void logInBySmsCodeFromThePersonalCenter() {
		PersonalCenterActivity pc = personalTab();
		assertEquals("我的账号(登录或注册)", text(pc, R.id.tv_weltarex_account));
		pc.findViewById(R.id.rl_weltarex_account).performClick();
		LoginActivity login = login(11);
		set(login, R.id.ed_weltarex_mobile, "13900139001");
		login.findViewById(R.id.btn_send_rangcode).performClick();
		// The code is read back from BusServer by phone number, so the test never needs a real
		// message.
		until(() -> BusServer.start().smsCode("13900139001") != null);
		// resend locked for 120 s
		assertFalse(login.sendRangcodeButton.isEnabled());
		// Two seconds of looper time let the countdown tick from 120 down to 118, so the button
		// label begins with "重新发送(11".
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		until(() -> text(login, R.id.btn_send_rangcode).startsWith("重新发送(11"));
		set(login, R.id.ed_weltarex_rangcode, BusServer.start().smsCode("13900139001"));
		login.findViewById(R.id.btn_login).performClick();
		until(login::isFinishing);
		login.rangcodeTimer.cancel(); // its real 120 s timer outlives the screen: stopped so it ticks into no later test
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The result is passed to the tab by hand with the same request code, because the login
		// screen was built on its own.
		pc.onActivityResult(11, Activity.RESULT_OK, null);
		assertTrue(PersonalCenterActivity.accountChanged);
		pc.onResume(); // back in front (the tab host's own resume does not reach it under Robolectric)
		assertEquals("13900139001", text(pc, R.id.tv_weltarex_account));
	}

	@Test
	public void logInByPasswordIsKeptAfterARestart() {
		logInByPassword("abc123");
		// getOrderNo is expected to hold the login name once the login has finished.
		assertEquals("13800138000", app().getUserInfo().getOrderNo());
		// the process ends: nothing in memory, the start logs in again from the stored user
		app().setUserInfo(null);
		// personalTab starts again through AppStart.toMain, so the account shown here must come
		// from the stored login data and not from memory.
		PersonalCenterActivity pc = personalTab();
		assertEquals("13800138000", text(pc, R.id.tv_weltarex_account));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = logInByPassword("wrong");
		// logInByPassword returns once a toast appears, so the server's message is the latest
		// toast and the screen stays open.
		assertFalse(login.isFinishing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(app().getUserInfo());
	}

	@Test
	public void wrongCodeShowsTheServersMessage() {
		main = AppStart.toMain();
		// Built directly with loginType 0, the code page. main is still set up first so the app
		// has started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent(0)).setup().get();
		set(login, R.id.ed_weltarex_mobile, "13900139002");
		set(login, R.id.ed_weltarex_rangcode, "000000");
		login.findViewById(R.id.btn_login).performClick();
		until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void switchAccountOpensTheLoginForCode21() {
		logInByPassword("abc123");
		PersonalCenterActivity pc = personalTab();
		pc.findViewById(R.id.rl_weltarex_account).performClick();
		accountItem(0).performClick(); // 切换账号
		// Switching account opens the login with request code 21, where a first login from the tab
		// uses 11.
		login(21);
		pc.onActivityResult(21, Activity.RESULT_OK, null);
		assertTrue(PersonalCenterActivity.accountChanged);
	}

	@Test
	public void logOutClearsTheSavedUser() {
		logInByPassword("abc123");
		PersonalCenterActivity pc = personalTab();
		pc.findViewById(R.id.rl_weltarex_account).performClick();
		accountItem(1).performClick(); // 退出登录
		// The confirm dialog's OK button is found in the dialog's window by id and clicked
		// directly.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		assertEquals("我的账号(登录或注册)", text(pc, R.id.tv_weltarex_account));
		assertNull(app().getUserInfo());
		// The saved user name under "LoginInfo" is gone, which is what keeps the next start logged
		// out.
		assertNull(app().getSharedPreferences("LoginInfo", 0).getString("userName", null));
		// and stays logged out after a restart
		assertEquals("我的账号(登录或注册)", text(personalTab(), R.id.tv_weltarex_account));
	}

	@Test
	public void pushedMessageIsListedOpenedAndDeleted() {
		main = AppStart.toMain();
		// The push arrives as a broadcast with JPush extras. The looper is idled so the receiver
		// has stored it before the list opens.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "车票提醒", "您的车票明天发车");
		PersonalCenterActivity pc = personalTab();
		pc.findViewById(R.id.rl_message).performClick();
		ActivityController<NotifyListActivity> listScreen = controller(NotifyListActivity.class);
		NotifyListActivity list = listScreen.get();
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.content_main);
		// One row per stored message, and the row's first child holds the title.
		assertEquals(1, rows.getChildCount());
		assertEquals("车票提醒", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());

		rows.getChildAt(0).performClick();
		NotifyDetailActivity detail = started(NotifyDetailActivity.class);
		assertEquals("车票提醒", text(detail, R.id.txt_title));
		assertEquals("您的车票明天发车", text(detail, R.id.txt_content));
		// Opening the detail sets the stored flag to the string "1".
		assertEquals("1", new NotifyDao().getAll().get(0).getFlag()); // read

		// Pausing and resuming the list screen runs its resume path again before the row is
		// pressed.
		listScreen.pause().resume();
		// a long press (held, then let go) asks to delete and opens nothing
		View row = rows.getChildAt(0);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// One second between down and up is longer than Android's long-press timeout, so the press
		// counts as a long click and not a tap.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// No started activity shows that the long press did not also open the message.
		assertNull(shadowOf(list).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
		assertEquals(0, new NotifyDao().getAll().size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_no_data).getVisibility());
	}

	@Test
	public void openingAPushNotificationShowsIt() {
		main = AppStart.toMain();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "公告", "春运加班车");
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "公告", "春运加班车");
		// The opened broadcast starts the detail screen from the application, so its intent is
		// read from the application's shadow.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NotifyDetailActivity.class.getName(), open.getComponent().getClassName());
		NotifyDetailActivity detail = Robolectric.buildActivity(NotifyDetailActivity.class, open).setup().get();
		assertEquals("春运加班车", text(detail, R.id.txt_content));
		assertEquals("1", new NotifyDao().getAll().get(0).getFlag());
		// back from a notification goes home
		detail.handleBackPress();
		assertEquals(TableMain.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void publicNoticeFromTheHomeBanner() {
		main = AppStart.toMain();
		main.getTabHost().setCurrentTabByTag(BusAppUtils.TAB_HOME);
		// After switching by tag, the tab host's current activity is the home screen.
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.rl_public_notice).performClick();
		PublicNoticeDetailActivity notice = started(PublicNoticeDetailActivity.class);
		assertEquals("公告", text(notice, R.id.hear_title));
		assertTrue(text(notice, R.id.txt_content).contains("春运"));
	}

	@Test
	public void recommendedAppsAreSortedByCodeAndOpenTheirLink() {
		PersonalCenterActivity pc = personalTab();
		pc.findViewById(R.id.rl_app_recommend).performClick();
		AppCommendListActivity apps = started(AppCommendListActivity.class);
		ListView lv = (ListView) apps.findViewById(R.id.list_app_recommend);
		// At least two rows are needed for the order check to compare anything.
		assertTrue(lv.getCount() >= 2);
		for (int i = 1; i < lv.getCount(); i++)
			assertTrue(code(lv, i - 1) < code(lv, i));
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(((LinkInfo) lv.getItemAtPosition(0)).getTitle(), text(row, R.id.app_name));
		lv.performItemClick(row, 0, 0);
		Intent open = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(((LinkInfo) lv.getItemAtPosition(0)).getUrl(), open.getDataString());
	}

	@Test
	public void recommendedAppRowsShowOnlyTheirOwnIcon() throws Exception {
		PersonalCenterActivity pc = personalTab();
		pc.findViewById(R.id.rl_app_recommend).performClick();
		AppCommendListActivity apps = started(AppCommendListActivity.class);
		ListView lv = (ListView) apps.findViewById(R.id.list_app_recommend);
		// The adapter gets three hand-made links: a remote image from BusServer and two local
		// icons. This tests row reuse apart from the server's list.
		AppCommendListActivity.AppRecommendAdapter adapter = apps.new AppRecommendAdapter(new java.util.ArrayList<LinkInfo>(
				java.util.Arrays.asList(link(BusServerUrl() + "/img/banner1.png"), link("local://xc_wx.png"), link("local://bank_alipay.png"))));
		// a row scrolled on to a local icon before its image arrived
		View row = adapter.getView(0, null, lv);
		// Position 0's row is reused for position 1 while its download is still running.
		adapter.getView(1, row, lv);
		imagesLoaded();
		// After the late download arrives, the reused row must not show the remote image.
		assertNull(icon(row).getDrawable());
		// a row that showed the downloaded image, reused for a local icon
		View shown = adapter.getView(0, null, lv);
		imagesLoaded();
		assertNotNull(icon(shown).getDrawable());
		// Reusing a row that already shows the downloaded image must clear it for the local icon.
		adapter.getView(1, shown, lv);
		assertNull(icon(shown).getDrawable());
		// every local icon is drawn
		assertNotNull(icon(adapter.getView(2, null, lv)).getBackground());
	}

	@Test
	public void helpPageOpensInTheBrowser() {
		PersonalCenterActivity pc = personalTab();
		pc.findViewById(R.id.rl_question).performClick();
		SAFWebBrowserActivity web = started(SAFWebBrowserActivity.class);
		assertEquals("常见问题", text(web, R.id.webbrowser_title_value));
		// The help page is loaded from BusServer's address.
		assertEquals(BusServerUrl() + "/page/help.html",
				shadowOf((android.webkit.WebView) web.findViewById(R.id.webbrowser_webview)).getLastLoadedUrl());
		web.findViewById(R.id.webbrowser_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void webPageAsksForALoginAndForAWeChatPayment() throws Exception {
		PersonalCenterActivity pc = personalTab();
		pc.findViewById(R.id.rl_question).performClick();
		ActivityController<SAFWebBrowserActivity> screen = controller(SAFWebBrowserActivity.class);
		SAFWebBrowserActivity web = screen.get();
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webbrowser_webview);
		android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
		String page = "http://m.busapp.example/coupon";
		// the app's own links are not loaded by the web view
		assertTrue(client.shouldOverrideUrlLoading(view, "busapp://app/login?callback=" + URLEncoder.encode(page, "UTF-8")));
		ShadowActivity.IntentForResult sent = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), sent.intent.getComponent().getClassName());
		assertEquals(21, sent.requestCode);
		// Request code 21 with an OK result makes the web screen load the callback page.
		web.onActivityResult(21, Activity.RESULT_OK, null);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());

		// no WeChat able to pay here: the page's cancel address
		String paid = "http://m.busapp.example/paid", retry = "http://m.busapp.example/retry";
		assertTrue(client.shouldOverrideUrlLoading(view, "busapp://app/WXPay?payInfo=P100&successUrl=" + URLEncoder.encode(paid, "UTF-8")
				+ "&cancelUrl=" + URLEncoder.encode(retry, "UTF-8")));
		until(() -> retry.equals(shadowOf(view).getLastLoadedUrl()));
		// WeChat reports paid (the test's own call): back on the page, its success address
		Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup();
		// The web screen applies the stored pay result only on resume, so the success address is
		// checked after pause and resume.
		screen.pause().resume();
		assertEquals(paid, shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void webPageLinksElsewhereOpenOnlyOutside() {
		PersonalCenterActivity pc = personalTab();
		pc.findViewById(R.id.rl_question).performClick();
		SAFWebBrowserActivity web = started(SAFWebBrowserActivity.class);
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webbrowser_webview);
		android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
		// another site's page: the outside browser opens it, the web view keeps its page
		assertTrue(client.shouldOverrideUrlLoading(view, "http://other.example/page"));
		// The outside browser's intent carries the same address.
		assertEquals("http://other.example/page", shadowOf(web).getNextStartedActivity().getDataString());
		// a link no installed app opens: the page stays
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(view, "nosuchapp://open"));
		assertFalse(web.isFinishing());
	}

	@Test
	public void versionIsShownAndTheUpdateCheckSaysLatest() {
		PersonalCenterActivity pc = personalTab();
		// The version label holds four spaces and a "v" before the version name.
		assertEquals("检查更新    v1.0", text(pc, R.id.tv_version));
		pc.findViewById(R.id.rl_check_update).performClick();
		assertEquals("您当前已经是最新版本", ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow()
				.findViewById(R.id.dialog_content)).getText().toString());
	}

	@Test
	public void backTwiceLeavesTheApp() {
		PersonalCenterActivity pc = personalTab();
		// The first back only shows a toast. The second finishes the tab and kills the process,
		// which ShadowProcess records for this pid.
		pc.onBackPressed();
		assertEquals(pc.getString(R.string.esc_application), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		pc.onBackPressed();
		assertTrue(pc.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	// ---- rules the jobs rest on

	@Test
	public void loginTypeExtraPicksThePageAndForgotPasswordGoesToTheCodePage() {
		main = AppStart.toMain();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent(1)).setup().get();
		// loginType 1 opens the user-name page, pager index 1, with its radio button checked.
		assertEquals(1, login.loginViewPager.getCurrentItem());
		assertTrue(((android.widget.RadioButton) login.findViewById(R.id.radio_userName)).isChecked());
		login.findViewById(R.id.tv_forget_pwd).performClick();
		assertEquals(0, login.loginViewPager.getCurrentItem());
		assertEquals("请使用手机验证码登录", ShadowToast.getTextOfLatestToast());
		// started with no extras at all: the code page
		Intent plain = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// With no extras at all, the pager starts on page 0.
		assertEquals(0, Robolectric.buildActivity(LoginActivity.class, plain).setup().get().loginViewPager.getCurrentItem());
	}

	@Test
	public void noRegistrationNeededGoesHome() {
		main = AppStart.toMain();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent(1)).setup().get();
		login.findViewById(R.id.tv_regist).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dialog's posted work start the main screen before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TableMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clearButtonShowsWhileTheFocusedBoxHasText() {
		main = AppStart.toMain();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent(0)).setup().get();
		// The field gets focus first, because the clear button shows only for the focused field
		// when it has text.
		login.mobileEdit.requestFocus();
		set(login, R.id.ed_weltarex_mobile, "139");
		assertEquals(View.VISIBLE, login.mobileClearButton.getVisibility());
		login.mobileClearButton.performClick();
		assertEquals("", login.mobileEdit.getText().toString());
		// Clearing the text hides the button with GONE, not INVISIBLE.
		assertEquals(View.GONE, login.mobileClearButton.getVisibility());
	}

	// ---- helpers

	private static ARKApplication app() {
		return (ARKApplication) RuntimeEnvironment.getApplication();
	}

	private static String BusServerUrl() {
		// The server is started first, so its port is serving before the address is used.
		BusServer.start();
		return "http://127.0.0.1:" + BusServer.PORT;
	}

	private PersonalCenterActivity personalTab() {
		main = AppStart.toMain();
		main.getTabHost().setCurrentTabByTag(BusAppUtils.TAB_MORE);
		// Idling lets the tab's activity be created before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (PersonalCenterActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	private static Intent loginIntent(int loginType) {
		return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("loginType", loginType);
	}

	/** Logs in through the user name page as the server's user 13800138000. */
	private LoginActivity logInByPassword(String password) {
		PersonalCenterActivity pc = personalTab();
		pc.findViewById(R.id.rl_weltarex_account).performClick();
		LoginActivity login = login(11);
		((android.widget.RadioButton) login.findViewById(R.id.radio_userName)).setChecked(true);
		set(login, R.id.ed_weltarex_username, "13800138000");
		set(login, R.id.ed_weltarex_password, password);
		login.findViewById(R.id.btn_login_by_username).performClick();
		until(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	/** The login screen the tab started, checking its request code. */
	private LoginActivity login(int requestCode) {
		// Screens opened for a result from a tab are recorded on main's shadow, so the request
		// code is checked there.
		ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), sent.intent.getComponent().getClassName());
		assertEquals(requestCode, sent.requestCode);
		return Robolectric.buildActivity(LoginActivity.class, sent.intent).setup().get();
	}

	private static View accountItem(int index) {
		ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ly_list);
		// Each row of the dialog's list has its own btn_item, picked by the row's index.
		return list.getChildAt(index).findViewById(R.id.btn_item);
	}

	private <T extends Activity> T started(Class<T> screen) {
		return controller(screen).get();
	}

	private <T extends Activity> ActivityController<T> controller(Class<T> screen) {
		// Intents started through the application are checked before those started by main. The
		// class check fails the test if a different screen opened.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null)
			next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup();
	}

	private static void push(String action, String title, String alert) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title).putExtra(JPushInterface.EXTRA_ALERT, alert));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LinkInfo link(String icon) {
		LinkInfo link = new LinkInfo();
		link.setIcon(icon);
		return link;
	}

	private static android.widget.ImageView icon(View row) {
		return (android.widget.ImageView) row.findViewById(R.id.app_ico);
	}

	/** Waits for the image downloads started (ImageLoader threads) and delivers their results. */
	private static void imagesLoaded() throws InterruptedException {
		// ImageLoader threads are found by class name prefix, so its nested thread classes count
		// too. Each join waits up to 10 s, and the idle then delivers the results on the main
		// thread.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(com.weltarex.bus.hn.util.ImageLoader.class.getName()))
				t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int code(ListView lv, int i) {
		// Codes are stored as strings, and a code that is not a number makes parseInt throw and
		// the test fail.
		return Integer.parseInt(((LinkInfo) lv.getItemAtPosition(i)).getCode());
	}

	private static void set(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

}
