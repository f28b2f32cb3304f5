/*
 * Robolectric tests drive the orders tab, the order detail screen, the pay-type picker, the web
 * pay page, the wallet return paths and the return-trip calendar, all against the test server
 * reached through OrderApi, ProductApi and AccountApi. Most tests call start() to reach the main
 * screen and log in, then bookOnServer() to create an unpaid order on tomorrow's ZZ001 bus, and
 * open it from the list or through BusNavigator. Robolectric does not launch the screens a screen
 * starts, so each test reads the started intent with nextStarted() and builds that activity
 * itself. Asynchronous loads are awaited with until. tearDown resets the static pay and time state
 * that tests change.
 */
package com.weltarex.bus.hn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.weltarex.bus.hn.AppStart.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weltarex.bus.hn.api.OrderApi;
import com.weltarex.bus.hn.api.ProductApi;
import com.weltarex.bus.hn.api.AccountApi;
import com.weltarex.bus.hn.bean.Contact;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.database.ConfigDictDao;
import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.model.BusOrderDetailModel;
import com.weltarex.bus.hn.model.SubmitOrderModel;
import com.weltarex.bus.hn.pay.PayDialog;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.CalendarDayView;
import com.weltarex.bus.hn.widget.PullToRefreshExpandableListView;
import com.weltarex.bus.hn.widget.XListView;
import com.weltarex.bus.hn.wxapi.WXPayEntryActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Orders tab, order detail, cancel, pay (all ways unpaid) and the return trip, against BusServer. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	/**
	 * Main tab screen from AppStart.toMain(). It is set by start(), by
	 * aBlankPayTypeSettingOpensAnEmptyList, or on first use by ordersTab().
	 */
	private TableMain main;
	/**
	 * Logged-in account data, whose order number and date are sent as credentials with every
	 * OrderApi call. It stays null unless start() ran, so bookOnServer() and serverOrder() need
	 * start() first.
	 */
	private OrderInfo user;

	/**
	 * Undoes the static state a test may leave behind: the forced-paid switch, the saved pay model
	 * that the picker changes, and a shifted server time, which goes back to the current time in
	 * the same format syncServerTime is fed elsewhere.
	 */
	@After
	public void tearDown() {
		PayDialog.reportPaid = false;
		BusAppUtils.savePayModel(new Contact());
		CommonUtils.syncServerTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void loggedOutOrdersTabAsksForLogin() {
		// No start() here, so nobody is logged in and ordersTab() builds the main screen itself.
		OrderListActivity list = ordersTab();
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_no_login).getVisibility());
		list.findViewById(R.id.btn_login_ty).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void listShowsOrderAndDetailShowsIt() throws Exception {
		start();
		String no = bookOnServer();
		// in the morning an order for tomorrow is labelled 明天 (the label rule once said 周X then)
		CommonUtils.syncServerTime(day(0) + " 00:30:00");
		OrderListActivity list = ordersTab();
		XListView lv = list.listView;
		// rowOf waits until the loaded list holds the new order.
		int pos = rowOf(lv, no);
		// The row view is built straight from the adapter because the list is never laid out in
		// this test.
		View row = lv.getAdapter().getView(pos, null, lv);
		assertEquals("等待支付", text(row, R.id.txt_order_status));
		assertEquals("总价：￥54元", text(row, R.id.txt_order_price));
		assertEquals(day(1) + " 明天", text(row, R.id.from_date));
		assertEquals("郑州汽车中心站", text(row, R.id.from_station));
		assertEquals("洛阳", text(row, R.id.to_city));

		// The click only records an intent; the detail screen is built from it and then loads the
		// order in the background.
		lv.performItemClick(row, pos, pos);
		BusOrderDetailActivity detail = Robolectric.buildActivity(BusOrderDetailActivity.class, nextStarted()).setup().get();
		until(() -> detail.orderDetail != null);
		assertEquals("等待支付", text(detail, R.id.order_status));
		assertEquals("订单号:" + no, text(detail, R.id.order_number));
		assertEquals("郑州", text(detail, R.id.from_city));
		assertEquals("洛阳", text(detail, R.id.to_city));
		assertEquals("￥54元", text(detail, R.id.total_price));
		assertEquals("张三", text(detail, R.id.passenger_name));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_pay).getVisibility());
		// the pay deadline counts down every second
		until(() -> text(detail, R.id.txt_tickets_time_desc).endsWith("秒内完成支付"));
		assertTrue(text(detail, R.id.txt_tickets_time_desc).startsWith("订单已提交,请在"));
	}

	@Test
	public void pullAndButtonRefreshTheList() throws Exception {
		start();
		OrderListActivity list = ordersTab();
		// Waits for the first load so the refresh button starts a second one instead of racing the
		// first.
		until(() -> list.listView.getAdapter() != null);
		String no = bookOnServer();
		list.findViewById(R.id.img_btn_refresh).performClick();
		rowOf(list.listView, no);
		String no2 = bookOnServer();
		XListView lv = list.listView;
		// Gives the list a real 480 by 800 size so the touch gestures in pull() act on a laid-out
		// view.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
		// Clears the recorded analytics events so the count below sees only this pull's events.
		com.umeng.analytics.MobclickAgent.events.clear();
		pull(lv);
		// a second pull while that refresh runs starts no other
		pull(lv);
		// The drop-refresh event is logged once for the two pulls, so the second pull started
		// nothing.
		assertEquals(1, java.util.Collections.frequency(com.umeng.analytics.MobclickAgent.events, "bus_orderlist_droprefresh"));
		rowOf(lv, no2);
		// the same for the expandable list
		PullToRefreshExpandableListView expandable = new PullToRefreshExpandableListView(list);
		int[] refreshes = {0};
		expandable.setRefreshListener(() -> refreshes[0]++);
		pull(expandable);
		pull(expandable);
		assertEquals(1, refreshes[0]);
	}

	/**
	 * Touches down at y 100, drags in 50 px steps from 150 to 500 (eight moves) and lifts at 500,
	 * a 400 px pull. All event times are 0.
	 */
	private static void pull(View lv) {
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 500; y += 50) {
			lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	@Test
	public void cancelAfterConfirmFreesTheSeats() throws Exception {
		start();
		String no = bookOnServer();
		// Seats left on ZZ001 before cancelling; the booked order holds one passenger, so
		// cancelling should give back exactly one.
		int left = seatsLeft();
		BusOrderDetailActivity detail = openFromList(no);
		detail.findViewById(R.id.button_cancel).performClick();
		// Confirms the cancel dialog; the server is then polled until the order reads 已取消.
		click(R.id.btn_ok); // 确定
		until(() -> "已取消".equals(serverOrder(no).getOrderState()));
		assertEquals(left + 1, seatsLeft());
		until(() -> "已取消".equals(text(detail, R.id.order_status)));
		// A cancelled order hides the bottom bar with its pay and cancel buttons.
		assertEquals(View.GONE, detail.findViewById(R.id.fl_order_detail_bottom).getVisibility());
	}

	@Test
	public void changedPayTypeIsKeptAndTheWebPayPageEndsUnpaid() throws Exception {
		start();
		String no = bookOnServer();
		BusOrderDetailActivity detail = openFromList(no);
		// Alipay is the type shown before any choice is made.
		assertEquals("支付宝支付", text(detail, R.id.pay_type));
		Intent pick = pickPayType(detail);
		// a bank card type asks for the bank in a sub-list
		OrderSelectPayTypeActivity banks = Robolectric.buildActivity(OrderSelectPayTypeActivity.class, pick).setup().get();
		((ViewGroup) banks.findViewById(R.id.ly_type_list)).getChildAt(2).performClick();
		// Row 2 is a bank card type. Its click starts a second picker whose types extra lists the
		// banks, with 建设银行 second.
		Intent bankPick = nextStarted();
		assertEquals("建设银行", bankPick.getStringArrayExtra("types")[1]);
		// Handing the bank back finishes the picker with a Contact in SelectPayModel: name
		// "other", the bank code in phone and the bank name in remark.
		shadowOf(banks).receiveResult(bankPick, Activity.RESULT_OK, new Intent().putExtra("type", "建设银行"));
		Contact bank = (Contact) shadowOf(banks).getResultIntent().getSerializableExtra("SelectPayModel");
		assertEquals("other", bank.getName());
		assertEquals("alipaywap-CCB", bank.getPhone());
		assertEquals("建设银行", bank.getRemark());

		// A fresh picker is built from the same intent, so the bank choice above does not change
		// what is shown here.
		OrderSelectPayTypeActivity types = Robolectric.buildActivity(OrderSelectPayTypeActivity.class, pick).setup().get();
		ViewGroup rows = types.findViewById(R.id.ly_type_list);
		// Three rows, with the current type, Alipay in row 0, ticked.
		assertEquals(3, rows.getChildCount());
		assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id._chkBox)).isChecked());
		assertEquals("微信支付", text(rows.getChildAt(1), R.id.type_name));
		rows.getChildAt(1).performClick();
		assertTrue(types.isFinishing());
		// The picker's result is handed to the detail screen, which relabels its pay type.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		assertEquals("微信支付", text(detail, R.id.pay_type));

		// the choice is kept for the next time the order is opened
		BusOrderDetailActivity again = openDetail(no);
		assertEquals("微信支付", text(again, R.id.pay_type));
		// With WeChat chosen, paying opens OrderPayByWeltarexActivity with kind=weixin in its URL
		// instead of an app.
		again.findViewById(R.id.button_pay).performClick();
		Intent web = nextStarted();
		assertEquals(OrderPayByWeltarexActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("url");
		assertTrue(url, url.contains("kind=weixin"));
		OrderPayByWeltarexActivity page = Robolectric.buildActivity(OrderPayByWeltarexActivity.class, web).setup().get();
		WebView webView = page.findViewById(R.id.wv_oauth);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		// the server's pay page can only send the user back unpaid
		Matcher back = Pattern.compile("tieyouark://weltarex/payResult[^\"']*").matcher(fetch(url));
		assertTrue(back.find());
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, back.group().replace("&amp;", "&"));
		// That link shows a failure toast and leaves the page open.
		assertEquals("支付失败,请重新支付", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		page.findViewById(R.id.btn_close).performClick();

		// Coming back cancelled brings up a dialog. Its 支付完成 button makes the screen report a
		// possible pay delay, while the server order stays unpaid.
		shadowOf(again).receiveResult(web, Activity.RESULT_CANCELED, null);
		click(R.id.btn_cancel); // 支付完成
		until(() -> latestDialogText(R.id.dialog_content).startsWith("支付存在一定延迟"));
		assertEquals("等待支付", serverOrder(no).getOrderState());
	}

	@Test
	public void alipayEndsUnpaidUnlessTheTestSaysPaidThenReturnTripSearchesBack() throws Exception {
		start();
		String no = bookOnServer();
		// Registering a package with Alipay's package name makes the app treat the Alipay client
		// as installed.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
		BusOrderDetailActivity detail = openFromList(no);
		detail.findViewById(R.id.button_pay).performClick();
		// With the real client missing, paying fails and shows a dialog titled 支付失败.
		assertEquals("支付失败", latestDialogText(R.id.dialog_title));
		click(R.id.btn_cancel); // 选择其他支付方式
		assertEquals(OrderSelectPayTypeActivity.class.getName(), nextStarted().getComponent().getClassName());
		detail.findViewById(R.id.button_pay).performClick();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// 重新支付 tries again and fails again, so a new dialog instance replaces the first one.
		click(R.id.btn_ok); // 重新支付
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
		assertEquals("等待支付", serverOrder(no).getOrderState());

		// With reportPaid on, the next payment succeeds. The screen and the server both move the
		// order to 已成交.
		PayDialog.reportPaid = true;
		detail.findViewById(R.id.button_pay).performClick();
		until(() -> "已成交".equals(text(detail, R.id.order_status)));
		assertEquals("已成交", serverOrder(no).getOrderState());

		// paid: the return trip is offered, its calendar opens on the next day
		until(() -> detail.findViewById(R.id.rl_book_return_tick).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.rl_book_return_tick).performClick();
		// The return-trip calendar is a dialog. Its chosen cell is day(2), the day after the
		// outbound travel date day(1).
		View calendar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(day(2), CommonUtils.formatDate(dayCell(calendar, null).getDate()));
		dayCell(calendar, day(3)).notifyClick();
		Intent search = nextStarted();
		// The search for the return trip swaps the cities and is flagged as a return ticket.
		assertEquals("洛阳", search.getStringExtra("fromCity"));
		assertEquals("郑州", search.getStringExtra("toCity"));
		assertTrue(search.getBooleanExtra("isReturnTicket", false));
	}

	@Test
	public void weChatAndQqWalletResultsAreShownOnReturn() throws Exception {
		start();
		String no = bookOnServer();
		BusOrderDetailActivity detail = openFromList(no);
		// The WeChat result activity stores errcode -2 in the static payResultCode and finishes at
		// once.
		Intent back = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
		back.putExtra("_wxapi_baseresp_errcode", -2);
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get().isFinishing());
		assertEquals(-2, WXPayEntryActivity.payResultCode);
		// onRestart is protected, so it is called through reflection. It reads the stored code,
		// shows 用户取消 and resets the code to -100000001.
		ReflectionHelpers.callInstanceMethod(detail, "onRestart");
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		assertEquals(-100000001, WXPayEntryActivity.payResultCode);
		// an outside pay app (QQ wallet) comes back through PaySuccessActivity's address
		Intent qq = new Intent(Intent.ACTION_VIEW, Uri.parse("tieyouark_bus://weltarex/payResult?type=paybyqq&result=cancel"));
		// The manifest must route the tieyouark_bus payResult address to PaySuccessActivity; the
		// activity is then started with an explicit class.
		assertEquals(PaySuccessActivity.class.getName(),
				app().getPackageManager().resolveActivity(qq, 0).activityInfo.name);
		Robolectric.buildActivity(PaySuccessActivity.class, qq.setClass(app(), PaySuccessActivity.class)).setup();
		ReflectionHelpers.callInstanceMethod(detail, "onRestart");
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertEquals("等待支付", serverOrder(no).getOrderState());
		// the result's values keep their case
		assertEquals("A1b2", CommonUtils.parseQueryParams("tieyouark_bus://weltarex/payResult?type=paybyqq&result=complete&tradeNo=A1b2").get("tradeNo"));
	}

	@Test
	public void weChatPayAskedByAWebPageEndsUnpaid() throws Exception {
		start();
		String no = bookOnServer();
		// Opens the help page in SAFWebBrowserActivity, which a web page can use to ask the app to
		// pay.
		IntentHelper.showWebPage(main, "帮助", "http://127.0.0.1:8731/page/help.html");
		SAFWebBrowserActivity web = Robolectric.buildActivity(SAFWebBrowserActivity.class, nextStarted()).setup().get();
		WebView view = web.findViewById(R.id.webbrowser_webview);
		String retry = "http://127.0.0.1:8731/page/help.html?retry";
		// A busapp WXPay link carries the order's pay id, plus success and cancel URLs encoded so
		// their own query strings survive.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "busapp://app/WXPay?payInfo=" + serverOrder(no).getPayId()
				+ "&successUrl=" + URLEncoder.encode("http://127.0.0.1:8731/page/help.html?paid", "UTF-8") + "&cancelUrl=" + URLEncoder.encode(retry, "UTF-8"));
		// the server gives the order's pay parameters; WeChat is not installed here
		until(() -> retry.equals(shadowOf(view).getLastLoadedUrl()));
		assertEquals("很抱歉，手机未安装微信或版本不支持。", ShadowToast.getTextOfLatestToast());
		assertEquals("等待支付", serverOrder(no).getOrderState());
	}

	@Test
	public void arrivalFromBookingStartsPayingAfterTheDelay() throws Exception {
		start();
		String no = bookOnServer();
		// The two true flags mark an arrival straight from booking, which starts paying on its own
		// after a delay.
		BusNavigator.startOrderDetail(main, no, true, true);
		BusOrderDetailActivity detail = Robolectric.buildActivity(BusOrderDetailActivity.class, nextStarted()).setup().get();
		Intent web = null;
		// Each pass advances main-looper time by 100 ms and sleeps 20 ms of real time for
		// background loads. It stops at the first started screen, after at most 300 passes, which
		// is 30 s of looper time.
		for (int i = 0; i < 300 && web == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			web = nextStarted();
			Thread.sleep(20);
		}
		assertNotNull("no automatic payment", web);
		// no Alipay client here: the web page with Alipay WAP
		assertTrue(web.getStringExtra("url").contains("kind=other&bank=alipaywap-"));
		assertTrue(detail.orderDetail.getCanPay() == 1);
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void reloadsKeepOneCountdownThatStopsWithTheScreen() throws Exception {
		start();
		// Opens the detail screen through BusNavigator with its flag false, so no automatic
		// payment starts.
		BusNavigator.startOrderDetail(main, bookOnServer(), false);
		ActivityController<BusOrderDetailActivity> screen = Robolectric.buildActivity(BusOrderDetailActivity.class, nextStarted()).setup();
		BusOrderDetailActivity detail = screen.get();
		// Each pass waits for a new model object, so all four reloads have finished before the
		// timer is counted.
		for (int i = 0; i < 4; i++) { // pulled to refresh, the payable order loads again
			BusOrderDetailModel shown = detail.orderDetail;
			new BusDetailRefreshListener(detail).onRefresh();
			until(() -> detail.orderDetail != null && detail.orderDetail != shown);
		}
		// If every reload started a new timer, more than two updates would be waiting. Once the
		// screen is destroyed, none may remain.
		assertTrue(countdownTicks() <= 2);
		screen.pause().stop().destroy();
		assertEquals(0, countdownTicks());
	}

	@Test
	public void aBlankPayTypeSettingOpensAnEmptyList() {
		// No login is needed; only the local settings are used.
		main = AppStart.toMain();
		new ConfigDictDao().deleteByTypeAndCode("android_config", "PayTypeBank"); // the served setting
		new ConfigDictDao().deleteByTypeAndCode("ark.config", "HnPayTypeBank"); // the shipped one
		// With both settings deleted, the Alipay picker finds no types and shows no rows.
		IntentHelper.openPayTypeSelect(main, "alipay", "");
		OrderSelectPayTypeActivity types = Robolectric.buildActivity(OrderSelectPayTypeActivity.class, nextStarted()).setup().get();
		assertEquals(0, ((ViewGroup) types.findViewById(R.id.ly_type_list)).getChildCount());
	}

	@Test
	public void countdownFormatsTheTimeLeft() throws Exception {
		start();
		BusOrderDetailActivity detail = openDetail(bookOnServer());
		// Server time is set to 09:00:00 after the order has loaded. 10:02:03 is then 1 h 2 min 3
		// s away, and 08:59:59 has passed and gives an empty string.
		CommonUtils.syncServerTime(day(0) + " 09:00:00");
		assertEquals("1小时2分3秒", detail.formatTimeLeft(day(0) + " 10:02:03"));
		// Zero minutes still show once there are hours, but zero hours and minutes are dropped, as
		// in 59秒.
		assertEquals("1小时0分5秒", detail.formatTimeLeft(day(0) + " 10:00:05"));
		assertEquals("59秒", detail.formatTimeLeft(day(0) + " 09:00:59"));
		assertEquals("", detail.formatTimeLeft(day(0) + " 08:59:59"));
	}

	@Test
	public void payWithoutALoadedOrderIsRefused() throws Exception {
		start();
		// HN-none is not on the server. openDetail does not wait for it, and the error toast shows
		// that the load attempt has ended.
		BusOrderDetailActivity detail = openDetail("HN-none");
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		detail.pay();
		assertEquals("暂时无法支付，请刷新订单后重试", ShadowToast.getTextOfLatestToast());
		// The refusal starts no screen.
		assertEquals(null, nextStarted());
	}

	// ------------------------------------------------------------------ helpers

	private void start() {
		main = AppStart.toMain();
		user = new AccountApi().login("13800138000", "abc123").getData();
		app().setUserInfo(user);
		app().setLoggedIn(true);
	}

	/**
	 * The application under test, cast to ARKApplication for its user-state setters.
	 */
	private static ARKApplication app() {
		return (ARKApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Switches to the orders tab by its tag and idles the main looper so the tab's activity is
	 * created, then returns the current child activity.
	 */
	private OrderListActivity ordersTab() {
		if (main == null) {
			main = AppStart.toMain();
		}
		main.getTabHost().setCurrentTabByTag(BusAppUtils.TAB_ORDER);
		shadowOf(Looper.getMainLooper()).idle();
		return (OrderListActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	private BusOrderDetailActivity openFromList(String no) {
		OrderListActivity list = ordersTab();
		int pos = rowOf(list.listView, no);
		// A null view is enough for the click handler, which works from the position.
		list.listView.performItemClick(null, pos, pos);
		BusOrderDetailActivity detail = Robolectric.buildActivity(BusOrderDetailActivity.class, nextStarted()).setup().get();
		until(() -> detail.orderDetail != null);
		return detail;
	}

	/**
	 * Opens the order through BusNavigator without the list. It waits for the load except for
	 * HN-none, which never loads.
	 */
	private BusOrderDetailActivity openDetail(String no) {
		BusNavigator.startOrderDetail(main, no, false);
		BusOrderDetailActivity detail = Robolectric.buildActivity(BusOrderDetailActivity.class, nextStarted()).setup().get();
		if (!no.equals("HN-none")) {
			until(() -> detail.orderDetail != null);
		}
		return detail;
	}

	/** The chosen day cell (day null) or the cell of the given day. */
	private static CalendarDayView dayCell(View v, String day) {
		if (v instanceof CalendarDayView) {
			CalendarDayView cell = (CalendarDayView) v;
			boolean match = day == null ? cell.isChosen()
					: cell.getDate() != null && day.equals(CommonUtils.formatDate(cell.getDate()));
			return match ? cell : null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CalendarDayView cell = dayCell(((ViewGroup) v).getChildAt(i), day);
			if (cell != null) {
				return cell;
			}
		}
		return null;
	}

	/**
	 * Tapping the pay-info row must start the pay-type picker. Its intent is returned so that
	 * tests can build the picker and hand results back.
	 */
	private Intent pickPayType(BusOrderDetailActivity detail) {
		detail.findViewById(R.id.rl_pay_info).performClick();
		Intent pick = nextStarted();
		assertEquals(OrderSelectPayTypeActivity.class.getName(), pick.getComponent().getClassName());
		return pick;
	}

	/** Position of the order's row once the list shows it. */
	private static int rowOf(XListView lv, String no) {
		// Holds the found position in an array because the lambda cannot assign a local variable;
		// until reruns the check while the list loads or reloads.
		int[] found = {-1};
		until(() -> {
			ListAdapter a = lv.getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				Object o = a.getItem(i);
				if (o instanceof BusOrderDetailModel && no.equals(((BusOrderDetailModel) o).getOrderNumber())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Books one passenger on tomorrow's ZZ001 from 郑州 to 洛阳. The identity entry is
	 * name;type;number, and the count of 1 matches the single entry.
	 */
	private String bookOnServer() throws Exception {
		SubmitOrderModel m = new SubmitOrderModel();
		m.setFromCityName("郑州");
		m.setToCityName("洛阳");
		m.setFromStationName("郑州汽车中心站");
		m.setToStationName("洛阳汽车站");
		m.setBusNumber("ZZ001");
		m.setTicketDate(day(1));
		m.setTicketTime("07:30");
		m.setContactName("张三");
		m.setContactMobile("13800138000");
		m.setIdentityInfo(new String[] {"张三;身份证;410102199001011234"});
		m.setIdentityInfoCount(1);
		String no = new OrderApi().addOrder(user.getOrderNo(), user.getOrderDate(), m).getData().getOrderNumber();
		assertNotNull(no);
		return no;
	}

	/**
	 * Wraps checked exceptions in AssertionError so calls inside until lambdas compile and still
	 * fail the test.
	 */
	private BusOrderDetailModel serverOrder(String no) {
		try {
			return new OrderApi().getOrderDetail(user.getOrderNo(), user.getOrderDate(), no).getData();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Strips every non-digit from ZZ001's ticket text, so a text such as 余12张 gives 12. Fails if
	 * the bus is not listed for tomorrow.
	 */
	private int seatsLeft() throws Exception {
		for (BusModel b : new ProductApi().getBusList("郑州", "洛阳", day(1)).getData()) {
			if ("ZZ001".equals(b.getBusNumber())) {
				return Integer.parseInt(b.getShowTicketInfo().replaceAll("\\D", ""));
			}
		}
		throw new AssertionError("ZZ001 not listed");
	}

	/**
	 * Today's date shifted by offset days, as yyyy-MM-dd in the local calendar.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * Reads the whole response body as UTF-8.
	 */
	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Takes the next intent any screen started, or null when none is left; each intent is returned
	 * only once.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Countdown updates the order detail's timer posts within 1.2 s, counted without running them. */
	private static int countdownTicks() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(1200);
		int ticks = 0;
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
			if (m.getCallback() instanceof BusOrderDetailTimerUpdater) {
				ticks++;
			}
		}
		return ticks;
	}

	/**
	 * Clicks a button in the latest alert dialog, then idles the main looper so what the click
	 * posted runs before the test goes on.
	 */
	private static void click(int id) {
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Text of a view in the latest alert dialog's window.
	 */
	private static String latestDialogText(int id) {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id)).getText().toString();
	}

	/**
	 * Text of a TextView in an activity; the id must name a TextView or the cast fails.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

}
