/*
 * Starts the app's screens with their Intent extras. Each method builds an Intent for one target
 * activity and either starts it or starts it for a result under one of the request codes below,
 * which the caller reads back in onActivityResult. Several entry points share one private builder,
 * such as openMain, loginIntent or showWebPage, so their extras stay the same.
 */
package com.weltarex.bus.hn.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weltarex.bus.hn.AppCommendListActivity;
import com.weltarex.bus.hn.BrowseActivity;
import com.weltarex.bus.hn.BusPassengerEditActivity;
import com.weltarex.bus.hn.DatePickerWheelActivity;
import com.weltarex.bus.hn.LoginActivity;
import com.weltarex.bus.hn.NotifyListActivity;
import com.weltarex.bus.hn.OrderPayByWeltarexActivity;
import com.weltarex.bus.hn.OrderSelectPassengerActivity;
import com.weltarex.bus.hn.OrderSelectPayTypeActivity;
import com.weltarex.bus.hn.PublicNoticeDetailActivity;
import com.weltarex.bus.hn.SAFWebBrowserActivity;
import com.weltarex.bus.hn.TableMain;
import com.weltarex.bus.hn.TableMainForMX;
import com.weltarex.bus.hn.TypeChooseActivity;
import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 界面跳转
 */
public class IntentHelper {

	/** 登录 */
	public static final int REQUEST_LOGIN = 11;
	/** 切换账号 */
	public static final int REQUEST_SWITCH_LOGIN = 21;
	/**
	 * Request codes for the pickers below; the picked value comes back to the caller's
	 * onActivityResult under the same code.
	 */
	public static final int REQUEST_DATE = 4;
	public static final int REQUEST_PASSENGER = 5;
	public static final int REQUEST_TYPE_CHOOSE = 5;
	public static final int REQUEST_PAY_WEB = 16;
	public static final int REQUEST_PAY_TYPE = 17;
	public static final int REQUEST_FETCHER = 25;

	/** 打开首页（主标签页） */
	public static void openMain(Activity activity) {
		openMain(activity, TableMain.class, null);
	}

	/** 魅族机型的首页 */
	public static void openMainForMX(Activity activity) {
		openMain(activity, TableMainForMX.class, null);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings up a main screen that is already in the back stack and
	 * finishes the screens above it, instead of stacking a second copy. The tab extra is added
	 * only when tab is non-null, so openMain and openMainForMX send none.
	 */
	private static void openMain(Activity activity, Class<?> cls, String tab) {
		Intent it = new Intent(activity, cls);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (tab != null) {
			it.putExtra(BusNavigator.OPEN_TAB_TYPE_KEY, tab);
		}
		activity.startActivity(it);
	}

	/** 回到首页的汽车票查询标签 */
	public static void openHome(Activity activity) {
		// Chooses the Meizu main screen on Meizu devices and the normal one otherwise, and asks
		// for the home tab.
		openMain(activity, CommonUtils.isMeizuDevice() ? TableMainForMX.class : TableMain.class,
				BusAppUtils.TAB_HOME);
	}

	public static void backToHome(Activity activity, String type, int statusCode) {
		openHome(activity);
	}

	/** 退出应用 */
	public static void exitApp(Context context) {
		ActivityStack.getInstance().exitApp(context);
	}

	/**
	 * Every login entry point uses this, so all of them open LoginActivity with the same
	 * loginType.
	 */
	private static Intent loginIntent(Activity activity) {
		Intent it = new Intent(activity, LoginActivity.class);
		// 0 = phone login
		it.putExtra("loginType", 0);
		return it;
	}

	public static void openLogin(Activity activity) {
		// Uses REQUEST_LOGIN (11). startLogin opens the same screen under REQUEST_SWITCH_LOGIN
		// (21), so the caller tells a plain login from an account switch by the request code
		// alone.
		activity.startActivityForResult(loginIntent(activity), REQUEST_LOGIN);
	}

	public static void startLoginAndReturn(Activity activity) {
		openLogin(activity);
	}

	public static void showLogin(Activity activity) {
		openLogin(activity);
	}

	/**
	 * Also passes the mobile number to show, and whether the login was started from an order.
	 */
	public static void showLogin(Activity activity, String mobile, boolean isFromOrder) {
		Intent it = loginIntent(activity);
		it.putExtra("mobile", mobile);
		it.putExtra("isFromOrder", isFromOrder);
		activity.startActivityForResult(it, REQUEST_LOGIN);
	}

	/** 切换账号 */
	public static void startLogin(Activity activity) {
		activity.startActivityForResult(loginIntent(activity), REQUEST_SWITCH_LOGIN);
	}

	/** 打开网页（帮助、关于、广告页，页面可要求登录或微信支付） */
	public static void showWebPage(Activity activity, String title, String url) {
		showWebPage(activity, SAFWebBrowserActivity.class, title, url);
	}

	/**
	 * All web pages go through here with title and url extras. The public overload uses
	 * SAFWebBrowserActivity; the openWebView variants use BrowseActivity, with an empty title when
	 * none is given.
	 */
	private static void showWebPage(Activity activity, Class<?> cls, String title, String url) {
		Intent it = new Intent(activity, cls);
		it.putExtra("title", title);
		it.putExtra("url", url);
		activity.startActivity(it);
	}

	public static void openWebView(Activity activity, String title, String url) {
		showWebPage(activity, BrowseActivity.class, title, url);
	}

	public static void openWebView(Activity activity, String url) {
		showWebPage(activity, BrowseActivity.class, "", url);
	}

	/** 退票说明 */
	public static void openReturnDesc(Activity activity, String url) {
		showWebPage(activity, BrowseActivity.class, "", url);
	}

	/** 网页支付 */
	public static void openPayWebView(Activity activity, String title, String url) {
		// Started for a result under REQUEST_PAY_WEB (16), so the caller's onActivityResult runs
		// when the payment page finishes.
		Intent it = new Intent(activity, OrderPayByWeltarexActivity.class);
		it.putExtra("title", title);
		it.putExtra("url", url);
		activity.startActivityForResult(it, REQUEST_PAY_WEB);
	}

	/** 选择支付方式 */
	public static void openPayTypeSelect(Activity activity, String payType, String bankCode) {
		// Sends the current choice so the list can mark it; the result comes back under
		// REQUEST_PAY_TYPE (17).
		Intent it = new Intent(activity, OrderSelectPayTypeActivity.class);
		it.putExtra("selectedPayType", payType);
		it.putExtra("selectedBankCode", bankCode);
		activity.startActivityForResult(it, REQUEST_PAY_TYPE);
	}

	public static void pickPayType(Activity activity, String payType, String bankCode) {
		openPayTypeSelect(activity, payType, bankCode);
	}

	/** 选择乘客 */
	public static void pickPassengers(Activity activity, ArrayList<Passenger> selected, ArrayList<String> types,
			String orderTicketCount) {
		// pickFetcher uses the same picker. Here it gets the ticket count and no chooseFetcher
		// flag, and it answers under REQUEST_PASSENGER.
		Intent it = new Intent(activity, OrderSelectPassengerActivity.class);
		it.putExtra("selectPassengerList", selected);
		it.putExtra("supportPassengerTypes", types);
		it.putExtra("orderTicketCount", orderTicketCount);
		activity.startActivityForResult(it, REQUEST_PASSENGER);
	}

	/** 选择取票人 */
	public static void pickFetcher(Activity activity, ArrayList<Passenger> selected, ArrayList<String> types) {
		Intent it = new Intent(activity, OrderSelectPassengerActivity.class);
		it.putExtra("selectPassengerList", selected);
		it.putExtra("supportPassengerTypes", types);
		// This flag and REQUEST_FETCHER (25) are what set the fetcher choice apart from the
		// passenger choice.
		it.putExtra("chooseFetcher", true);
		activity.startActivityForResult(it, REQUEST_FETCHER);
	}

	/** 编辑乘客 */
	public static void openPassengerEdit(Context context, Passenger passenger) {
		// context must be an Activity, because it is cast to one to call startActivityForResult;
		// any other Context fails with ClassCastException.
		Intent it = new Intent(context, BusPassengerEditActivity.class);
		it.putExtra("editPassenger", passenger);
		((Activity) context).startActivityForResult(it, BusNavigator.REQUEST_PASSENGER_EDIT);
	}

	/** 证件类型 */
	public static void openDocumentTypePicker(Activity activity, String[] types, String selected, String title,
			int requestCode, ArrayList<String> supportPassport) {
		Intent it = new Intent(activity, TypeChooseActivity.class);
		it.putExtra("types", types);
		it.putExtra("selected", selected);
		it.putExtra("title", title);
		it.putExtra("supportPassport", supportPassport);
		// The caller picks the request code, so one screen can open several type pickers and still
		// tell their results apart.
		activity.startActivityForResult(it, requestCode);
	}

	/** 选择银行 */
	public static void showBankSelectDialog(Activity activity, String[] banks, String selected, String title,
			boolean hasIcon) {
		// Reuses TypeChooseActivity for banks, adds the hasIcon flag, and answers under
		// REQUEST_TYPE_CHOOSE.
		Intent it = new Intent(activity, TypeChooseActivity.class);
		it.putExtra("types", banks);
		it.putExtra("selected", selected);
		it.putExtra("title", title);
		it.putExtra("hasIcon", hasIcon);
		activity.startActivityForResult(it, REQUEST_TYPE_CHOOSE);
	}

	/** 选择日期 */
	public static void openDatePicker(Activity activity, Date date) {
		Intent it = new Intent(activity, DatePickerWheelActivity.class);
		// A null date sends no show* extras. Calendar months count from 0, so 1 is added: 15 March
		// gives showMonth 3 and showDay 15.
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			it.putExtra("showYear", calendar.get(Calendar.YEAR));
			it.putExtra("showMonth", calendar.get(Calendar.MONTH) + 1);
			it.putExtra("showDay", calendar.get(Calendar.DAY_OF_MONTH));
		}
		activity.startActivityForResult(it, REQUEST_DATE);
	}

	/** 公告详情，内容为 "标题|内容" */
	public static void showContent(Activity activity, String content) {
		Intent it = new Intent(activity, PublicNoticeDetailActivity.class);
		it.putExtra("noticeDetail", content);
		activity.startActivity(it);
	}

	/** 消息列表 */
	public static void showNoticeList(Activity activity) {
		// Plain starts with no result expected, as in showContent and showAppRecommend.
		activity.startActivity(new Intent(activity, NotifyListActivity.class));
	}

	/** 应用推荐 */
	public static void showAppRecommend(Activity activity) {
		activity.startActivity(new Intent(activity, AppCommendListActivity.class));
	}
}
