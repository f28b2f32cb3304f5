/*
 * Robolectric tests of the app's shell against BusServer: launch and its routing to the guide or
 * the main tabs, the tab host and its brand twin, the first-run overlay, exiting, deep links, the
 * debug floating service, small widgets, dictionary sync, the type picker, update download, crash
 * reporting and the stored login. AppStart.launch returns the intent of the screen a launch opens,
 * which the tests compare by class name, and AppStart.until waits for work that finishes later,
 * such as downloads and syncs. Config rows are written with ConfigDictDao.replace before the
 * screen that reads them is built. Screens the code starts are taken from the shadows and built by
 * hand.
 */
package com.weltarex.bus.hn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weltarex.bus.hn.api.AccountApi;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.database.ConfigDictDao;
import com.weltarex.bus.hn.database.DictDao;
import com.weltarex.bus.hn.helper.DictUpdater;
import com.weltarex.bus.hn.helper.FileHelper;
import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.helper.PrefsHelper;
import com.weltarex.bus.hn.helper.UpdateManager;
import com.weltarex.bus.hn.model.ContactInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.widget.FlexibleListView;
import com.weltarex.bus.hn.widget.MyRadioGroup;
import com.weltarex.bus.hn.widget.ReturnProgressDialog;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import stubserver.BusServer;

/** App start and shell: launch, main tabs, guide, deep link, list picker, update, crash report, stored login. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

	@Test
	public void launchReachesMainTabsAndTabsSwitch() {
		TableMain main = AppStart.toMain();
		assertEquals(TableMain.class, main.getClass());
		// The launch lands on the home tab, whose activity is the search screen.
		assertEquals(BusAppUtils.TAB_HOME, main.tabHost.getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof BusQueryActivity);

		// A tab button switches the host's tab, and the selected state moves with it.
		main.findViewById(R.id.tab_order).performClick();
		assertEquals(BusAppUtils.TAB_ORDER, main.tabHost.getCurrentTabTag());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof OrderListActivity);
		assertTrue(main.findViewById(R.id.tab_order).isSelected());
		assertFalse(main.findViewById(R.id.tab_home).isSelected());

		main.findViewById(R.id.tab_more).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof PersonalCenterActivity);

		// push registration: a random alias on first run and the version tag
		assertTrue(JPushInterface.alias.startsWith("android"));
		assertTrue(JPushInterface.tags.contains("version1_0"));
	}

	@Test
	public void aMissingAppDatabaseIsMadeWithItsSeedRows() {
		// its folder there, as the launch makes it, but no database file yet
		new File(ARKApplication.dbDirPath).mkdirs();
		// Asking DictDao for a value makes it create the database, whose seed rows include this
		// dbinfo stamp.
		assertEquals("20130220000000", new DictDao().getValueByType("dbinfo", "stationstamp"));
	}

	@Test
	public void guidePagesEndInTheMainTabs() {
		// the first start syncs the server's splash config and downloads its three pages
		AppStart.launch();
		DictDao saved = new DictDao();
		// Waits until all three splash image codes have non-empty saved values, which the finished
		// downloads write.
		AppStart.until(() -> IntStream.rangeClosed(1, 3).noneMatch(i -> saved.getValueByCode("splash_image_ark_android_splash" + i + ".png").isEmpty()));
		// the next start shows the guide with the served pages
		Intent next = AppStart.launch();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		ViewGroup dots = help.findViewById(R.id.dots_layout);
		assertEquals(3, ((ViewGroup) help.findViewById(R.id.flipper)).getChildCount());
		// the disabled dot marks the page; it follows each swipe
		swipe(help, 300, 20);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		swipe(help, 300, 20);
		assertFalse(dots.getChildAt(2).isEnabled());
		swipe(help, 20, 300);
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(2).isEnabled());
		// the last page's enter area opens the main tabs
		swipe(help, 300, 20);
		((ViewFlipper) help.findViewById(R.id.flipper)).getCurrentView().findViewById(R.id.dots_click).performClick();
		// The enter area on the last page starts TableMain and finishes the guide.
		assertEquals(TableMain.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
		// left alone, the guide's countdown opens the main tabs
		HelpActivity waiting = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		// Nothing is touched; idling the main looper one second past COUNTDOWN_MILLIS lets the
		// countdown fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HelpActivity.COUNTDOWN_MILLIS + 1000));
		assertEquals(TableMain.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
		// shown once: the start after that goes to the main tabs
		assertEquals(TableMain.class.getName(), AppStart.launch().getComponent().getClassName());
	}

	@Test
	public void guideWithItsPagesClearedStillEndsInTheMainTabs() {
		AppStart.launch();
		DictDao saved = new DictDao();
		AppStart.until(() -> IntStream.rangeClosed(1, 3).noneMatch(i -> saved.getValueByCode("splash_image_ark_android_splash" + i + ".png").isEmpty()));
		// the image cache cleared
		IntStream.rangeClosed(1, 3).forEach(i -> new java.io.File(ARKApplication.imgCachePath, "splash" + i + ".png").delete());
		// Built without an intent after the images are deleted, so the pages have nothing to show,
		// yet a swipe and the countdown still reach the main tabs.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		swipe(help, 300, 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HelpActivity.COUNTDOWN_MILLIS + 1000));
		assertEquals(TableMain.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void launchLeftWithinItsWaitOpensTheNextScreenOnlyOnReturn() {
		AppStart.launch();
		// left and back within the 2.5 s: the next screen opens once
		ActivityController<LaunchActivity> back = Robolectric.buildActivity(LaunchActivity.class).setup();
		// Left and resumed before the 2.5 s wait ends: after 2600 ms exactly one start is
		// recorded, and the second poll finds none.
		back.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertNotNull(shadowOf(back.get()).getNextStartedActivity());
		assertNull(shadowOf(back.get()).getNextStartedActivity());
		// closed with back within the 2.5 s: nothing opens after it
		ActivityController<LaunchActivity> closed = Robolectric.buildActivity(LaunchActivity.class).setup();
		// Destroyed before the wait ends, so no start is recorded at all.
		closed.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertNull(shadowOf(closed.get()).getNextStartedActivity());
	}

	private static void swipe(HelpActivity help, float fromX, float toX) {
		// onFling is called directly with a down and an up 10 ms apart at y 100. The x velocity is
		// the distance times 100, so 300 to 20 gives -28000, a forward fling.
		help.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0),
				MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0), (toX - fromX) * 100, 0);
	}

	@Test
	public void meizuGetsItsOwnMainTabs() {
		// The brand is set before the launch, so the host resolves to the twin class, which still
		// hosts the same tab activities.
		ShadowBuild.setBrand("Meizu");
		TableMain main = AppStart.toMain();
		assertEquals(TableMainForMX.class, main.getClass());
		main.findViewById(R.id.tab_order).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof OrderListActivity);
	}

	@Test
	public void firstRunGuideOverlayClosesOnTap() {
		TableMain main = AppStart.toMain();
		ViewGroup container = (ViewGroup) main.findViewById(R.id.main_layout);
		// The overlay is the last child added to main_layout.
		ImageView guide = (ImageView) container.getChildAt(container.getChildCount() - 1);
		guide.performClick();
		// An index of -1 means the view was removed from the layout; the shown flag is stored
		// under TableMain's class name.
		assertEquals(-1, container.indexOfChild(guide));
		assertTrue(PrefsHelper.isGuideShown(main, TableMain.class.getName()));
		// the next start shows no guide
		TableMain again = AppStart.toMain();
		ViewGroup c2 = (ViewGroup) again.findViewById(R.id.main_layout);
		assertFalse(c2.getChildAt(c2.getChildCount() - 1) instanceof ImageView);
	}

	@Test
	public void backTwiceOnHomeExits() {
		TableMain main = AppStart.toMain();
		Activity home = main.getLocalActivityManager().getCurrentActivity();
		// The first back press only warns, and the activity keeps running.
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		// every open screen is closed and the process ends (a tab's finish also closes its TableMain)
		assertTrue(home.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void deepLinkOpensMainTabsOtherLinksTheLaunchScreen() {
		// A view link whose path is home opens the main tabs and closes the link screen; any other
		// path goes through the launch screen.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tieyouark_bus://weltarex/home?from=web"));
		Activity a = Robolectric.buildActivity(ChannelQueryByUrlActivity.class, link).setup().get();
		assertEquals(TableMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("tieyouark_bus://weltarex/order"));
		Activity b = Robolectric.buildActivity(ChannelQueryByUrlActivity.class, other).setup().get();
		assertEquals(LaunchActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void debugFloatingButtonOpensSettingsAndRemovesItself() {
		// The first launch creates the dictionary; the second, with showSettingButton true, starts
		// FloatingService.
		AppStart.launch();
		ContactInfo show = new ContactInfo();
		show.setTitle("android_config");
		show.setCode("showSettingButton");
		show.setType("true");
		new ConfigDictDao().replace(show);
		AppStart.launch();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(FloatingService.class.getName(), started.getComponent().getClassName());

		// The service is created by hand from its recorded start.
		FloatingService service = Robolectric.buildService(FloatingService.class, started).create().get();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.weltarex.bus.hn", TableMain.class.getName());
		// The ActivityManager's task list is set with TableMain on top before the tap.
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		// a tap (no drag) on the floating button, away from the screen's corner
		service.floatingView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 200, 0));
		service.floatingView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 200, 0));
		AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(settings).clickOnItem(0); // 调试模式: the config dictionary is cleared and fetched again
		// Item 2 is also checked, then the positive button applies both choices, after which the
		// service stops itself.
		shadowOf(settings).clickOnItem(2);
		settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Waits until the cleared config dictionary has its hash rows back from the server.
		AppStart.until(() -> !new ConfigDictDao().findByType("hash").isEmpty());
		// the pay types come from the synced dictionary
		OrderSelectPayTypeActivity payTypes = Robolectric.buildActivity(OrderSelectPayTypeActivity.class).setup().get();
		// Three pay-type rows are built from the re-synced dictionary.
		assertEquals(3, ((ViewGroup) payTypes.findViewById(R.id.ly_type_list)).getChildCount());
	}

	@Test
	public void widgetsStretchAnEmptyListTellTheRadioChoiceAndCloseAThemedDialog() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// a pull down on a list with no rows stretches it
		FlexibleListView list = new FlexibleListView(screen);
		// A 100 px pull down on an empty list scrolls it to -50, half the distance pulled.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
		assertEquals(-50, list.getScrollY());
		// the radio group tells its listener each newly checked button
		MyRadioGroup group = new MyRadioGroup(screen);
		RadioButton one = new RadioButton(screen), two = new RadioButton(screen);
		group.addView(one);
		group.addView(two);
		ArrayList<Integer> told = new ArrayList<Integer>();
		// The listener is told each newly checked id in order, first one's, then two's.
		group.setOnCheckedIdChangeListener((g, id) -> told.add(id));
		one.performClick();
		two.performClick();
		assertEquals(Arrays.asList(one.getId(), two.getId()), told);
		// a return dialog built with a theme closes on its close button
		ReturnProgressDialog dialog = new ReturnProgressDialog(screen, R.style.ark_ProgressDialog);
		dialog.show();
		dialog.findViewById(R.id.dialog_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void failedHashRequestKeepsTheSyncedDictionary() throws Exception {
		AppStart.launch();
		// The launch's sync leaves some hash rows, and their count is the baseline.
		int hashes = new ConfigDictDao().findByType("hash").size();
		assertTrue(hashes > 0);
		BusServer server = BusServer.start();
		// The server's dictionary list is read by reflection and emptied under the server's lock,
		// which is also held when it is restored, so the hash request finds no config.
		List<String[]> dict = ReflectionHelpers.getField(server, "dict");
		List<String[]> rows = new ArrayList<String[]>(dict);
		synchronized (server) {
			dict.clear(); // the server answers "没有该类配置" (code 0) for the hash list
		}
		try {
			// DictUpdateTask is built by reflection from its class name with the DictUpdater
			// instance and run on the test thread, so the sync has finished before the count is
			// read.
			Runnable sync = ReflectionHelpers.callConstructor(Class.forName("com.weltarex.bus.hn.helper.DictUpdateTask").asSubclass(Runnable.class),
					ReflectionHelpers.ClassParameter.from(DictUpdater.class, DictUpdater.getInstance()));
			sync.run();
		} finally {
			synchronized (server) {
				dict.addAll(rows);
			}
		}
		// The count is unchanged: an empty hash answer deletes none of the stored rows.
		assertEquals(hashes, new ConfigDictDao().findByType("hash").size());
	}

	@Test
	public void listPickerReturnsTheTappedEnabledType() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// Offers three types with 身份证 preselected under the title 证件类型; only the first two are in
		// the supported list passed last.
		IntentHelper.openDocumentTypePicker(caller, new String[] { "身份证", "护照", "军官证" }, "身份证", "证件类型", 5,
				new ArrayList<String>(Arrays.asList("身份证", "护照")));
		Intent open = shadowOf(caller).getNextStartedActivity();
		TypeChooseActivity picker = Robolectric.buildActivity(TypeChooseActivity.class, open).setup().get();
		ViewGroup list = (ViewGroup) picker.findViewById(R.id.ly_type_list);
		assertEquals(3, list.getChildCount());
		// the unsupported type is greyed and cannot be picked
		assertFalse(list.getChildAt(2).isClickable());
		// Tapping the second row finishes the picker with RESULT_OK and that row's name in the
		// type extra.
		list.getChildAt(1).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("护照", shadowOf(picker).getResultIntent().getStringExtra("type"));
	}

	@Test
	public void updatePromptOptionalAndForcedExitCloses() {
		TableMain main = AppStart.toMain();
		// the config entry "version|url|mode" names a newer version
		ContactInfo update = new ContactInfo();
		update.setTitle("bus.android.config");
		update.setCode("update.config.hn");
		// 999 is newer than the installed version, so the check finds an update.
		update.setType("999|http://127.0.0.1:8731/download/bus_hn.apk|0");
		// number holds the release notes, shown as the dialog's content.
		update.setNumber("新版本说明");
		update.setRemark("0");
		new ConfigDictDao().replace(update);
		main.findViewById(R.id.tab_more).performClick();
		Activity more = main.getLocalActivityManager().getCurrentActivity();
		more.findViewById(R.id.rl_check_update).performClick();
		Dialog optional = ShadowDialog.getLatestDialog();
		assertEquals("软件版本更新", ((TextView) optional.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("新版本说明", ((TextView) optional.findViewById(R.id.dialog_content)).getText().toString());
		// 立即更新 downloads the package from the server with progress; the placeholder package is not
		// signed as the app, so it is deleted and no installer is started
		optional.findViewById(R.id.btn_ok).performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		TextView progress = (TextView) download.findViewById(R.id.update_progress_text);
		AppStart.until(() -> !download.isShowing());
		// The progress text reads downloaded over total, and at the end both are 0.25MB.
		assertEquals("0.25MB/0.25MB", progress.getText().toString());
		assertNull(shadowOf(more).getNextStartedActivity());

		// the forced mode offers only upgrade or exit; exit closes the app
		new UpdateManager(more, BusAppUtils.getUpdateInfo()).checkUpdate(true);
		Dialog forced = ShadowDialog.getLatestDialog();
		assertEquals("更新提示", ((TextView) forced.findViewById(R.id.dialog_title)).getText().toString());
		forced.findViewById(R.id.btn_cancel).performClick();
		// In the forced prompt the cancel button exits, killing the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void updateDownloadThatFailsClosesItsProgressDialog() {
		TableMain main = AppStart.toMain();
		ContactInfo update = new ContactInfo();
		update.setTitle("bus.android.config");
		update.setCode("update.config.hn");
		update.setType("999|http://127.0.0.1:8731/img/bus_hn.apk|0"); // an address the server does not serve
		update.setRemark("0");
		new ConfigDictDao().replace(update);
		main.findViewById(R.id.tab_more).performClick();
		Activity more = main.getLocalActivityManager().getCurrentActivity();
		more.findViewById(R.id.rl_check_update).performClick();
		// Confirming starts the download, which fails on the unserved address; its progress dialog
		// closes and a toast states the failure.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		AppStart.until(() -> !download.isShowing());
		assertEquals("无法下载安装文件，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void crashReportReachesTheServer() throws Exception {
		AppStart.toMain();
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// System.out is replaced by a capture, because the server prints a line when it receives a
		// client log.
		System.setOut(new PrintStream(captured, true));
		try {
			// The handler the app installed as the default is called directly with a new
			// exception.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new IllegalStateException("boom"));
			// Polled for up to 10 s, because the report reaches the server later.
			long end = System.currentTimeMillis() + 10000;
			while (!captured.toString().contains("[BusServer] client log") && System.currentTimeMillis() < end)
				Thread.sleep(50);
		} finally {
			System.setOut(out);
		}
		// The captured text is the failure message, so a failure shows what did arrive.
		assertTrue(captured.toString(), captured.toString().contains("[BusServer] client log"));
	}

	@Test
	public void loginIsKeptAcrossRestartAndLogoutClearsIt() throws Exception {
		AppStart.toMain();
		ARKApplication app = (ARKApplication) RuntimeEnvironment.getApplication();
		// A real login against the server; its data object becomes the stored user.
		OrderInfo user = new AccountApi().login("13800138000", "abc123").getData();
		assertNotNull(user);
		app.setUserInfo(user);
		// a restart: nothing in memory, the launch restores and re-validates the stored user
		ReflectionHelpers.setField(app, "userInfo", null);
		app.setLoggedIn(false);
		AppStart.launch();
		// The launch restores the user and validates it again, so it is logged in with the same
		// order number.
		assertTrue(app.isLoggedIn());
		assertEquals(user.getOrderNo(), app.getUserInfo().getOrderNo());

		// logout reports true and clears both the user and the flag.
		assertTrue(app.logout());
		assertNull(app.getUserInfo());
		assertFalse(app.isLoggedIn());
	}

	@Test
	public void splashGuideOnlyInsideItsDateWindow() {
		AppStart.launch();
		// A window wholly in the past gives no guide.
		seedSplash("2000-01-01|2000-01-31");
		assertEquals(TableMain.class.getName(), AppStart.launch().getComponent().getClassName());
		// A window that spans today gives the guide.
		seedSplash("2000-01-01|2099-12-31");
		assertEquals(HelpActivity.class.getName(), AppStart.launch().getComponent().getClassName());
		// A single value counts as the end date, which is past, so no guide.
		seedSplash("2000-01-01");
		assertEquals(TableMain.class.getName(), AppStart.launch().getComponent().getClassName());
	}

	/** The splash config (date window "begin|end", "end" or none) with its image cached, as a finished download leaves it. */
	private static void seedSplash(String window) {
		ContactInfo splash = new ContactInfo();
		splash.setTitle("bus.splash.config");
		splash.setCode("splash.base");
		// The same image name is used for the cached file and the saved system config key;
		// together they look like a finished download.
		splash.setType("http://127.0.0.1:8731/splash1.png");
		splash.setRemark("0");
		splash.setNumber(window);
		new ConfigDictDao().replace(splash);
		// An 8 by 8 bitmap is enough to make the cached file exist.
		FileHelper.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), ARKApplication.imgCachePath, "splash1.png");
		BusAppUtils.saveSystemConfig("splash_image_ark_android_splash1.png", splash.getType());
	}
}
