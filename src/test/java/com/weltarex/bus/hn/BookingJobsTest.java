/*
 * Drives the booking screens end to end under Robolectric against BusServer: order input,
 * passenger selection and editing, the fetcher choice, addressees, the return notice page, the
 * birth-date wheel, the time-range dialog and the passenger rules. Tests reach a screen either
 * from the launch (throughSearch) or straight from BusNavigator (orderInput), both through the
 * main field, which holds the TableMain that AppStart started. Each activity is built on its own
 * with build, and clickFor returns the intent a click started. A child screen's result goes back
 * to its caller by hand with receiveResult, and waits on server replies go through AppStart.until.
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
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.bus.hn.api.BaseApiClient;
import com.weltarex.bus.hn.api.OrderApi;
import com.weltarex.bus.hn.api.ProductApi;
import com.weltarex.bus.hn.api.AccountApi;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.database.AddresseeDao;
import com.weltarex.bus.hn.database.PassengerDao;
import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.model.BusOrderDetailModel;
import com.weltarex.bus.hn.model.ChannelType;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.TimeRangePickerDialog;
import com.weltarex.bus.hn.widget.wheelView.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Order input, passengers, fetcher, addressee, date wheel and submit, against BusServer. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

	/**
	 * Set by the first helper that needs the main tabs and reused by orderInput within a test;
	 * JUnit makes a new instance for each test, so it starts null.
	 */
	private TableMain main;

	@Before
	public void mountStorage() {
		// the app keeps its databases on the external storage, which is then the test's own
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void newUserAddsTwoPassengersSubmitsAndLandsOnTheServersOrder() throws Exception {
		BusOrderInputActivity input = throughSearch();
		// No passengers have been picked yet, so the total starts at zero.
		assertEquals("￥0元", text(input, R.id.order_total_price));

		// Results are passed back by hand with receiveResult, because each activity here is built
		// separately and nothing routes results between them.
		Intent pick = clickFor(input, R.id.rl_select_passenge);
		OrderSelectPassengerActivity select = build(OrderSelectPassengerActivity.class, pick);
		addPassenger(select, "张三", "11010519491231002X");
		addPassenger(select, "李四", "410102198505050013");
		assertEquals(2, select.selectedNames.size());
		select.findViewById(R.id.ly_ok).performClick();
		// Confirming sends the identities to the server, and the screen finishes only when the
		// reply arrives.
		until(select::isFinishing); // the server checked both identities
		shadowOf(input).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

		ViewGroupText passengers = new ViewGroupText(input.findViewById(R.id.ly_passenger_list));
		assertEquals(2, passengers.count());
		// Each passenger row shows the name, the ticket type and the document number.
		assertTrue(passengers.has("张三") && passengers.has("成人票") && passengers.has("11010519491231002X"));
		// the first passenger fetches the tickets; price 52 and service fee 2 for each of two
		assertTrue(new ViewGroupText(input.findViewById(R.id.ly_picker_info)).has("张三"));
		assertEquals("￥108元", text(input, R.id.order_total_price));
		// The service line multiplies the per-ticket fee by the passenger count and shows the
		// product.
		assertEquals("￥2 * 2 = 4", text(input, R.id.txt_service_price));
		// 李四 is made the fetcher from his row
		((android.view.ViewGroup) input.findViewById(R.id.ly_passenger_list)).getChildAt(1).findViewById(R.id.btn_set_pick).performClick();
		assertTrue(new ViewGroupText(input.findViewById(R.id.ly_picker_info)).has("李四"));

		// A ten-digit mobile is refused on the spot with a toast, before any request is sent.
		setText(input, R.id.ed_contract_mobile, "1391234567");
		input.findViewById(R.id.btn_submit_order).performClick();
		assertEquals("输入手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		setText(input, R.id.ed_contract_mobile, "13912345678");
		input.findViewById(R.id.btn_submit_order).performClick();
		// peek leaves the intent queued, so nextStarted can take it right after.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent detail = nextStarted();
		assertEquals(BusOrderDetailActivity.class.getName(), detail.getComponent().getClassName());

		// the checked mobile became the session's new account, which holds the order
		OrderInfo user = app().getUserInfo();
		assertNotNull(user);
		BusOrderDetailModel order = new OrderApi().getOrderDetail(user.getOrderNo(), user.getOrderDate(),
				detail.getStringExtra("orderNumber")).getData();
		assertEquals("ZZ001", order.getBusNumber());
		assertEquals(2, order.getTicketInfo().size());

		// passengers, fetcher and mobile are offered again on the next order
		BusOrderInputActivity again = orderInput("ZZ002");
		assertEquals(2, new ViewGroupText(again.findViewById(R.id.ly_passenger_list)).count());
		assertEquals("13912345678", text(again, R.id.ed_contract_mobile));
	}

	@Test
	public void fetcherIsPickedAndARegisteredMobileIsSentToLogIn() throws Exception {
		BusOrderInputActivity input = orderInput("ZZ001");
		Intent pick = clickFor(input, R.id.rl_select_passenge);
		OrderSelectPassengerActivity select = build(OrderSelectPassengerActivity.class, pick);
		addPassenger(select, "张三", "410102199001011234");
		select.findViewById(R.id.ly_ok).performClick();
		until(select::isFinishing);
		shadowOf(input).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		// another fetcher, added on the fetcher picker, replaces the first passenger
		Intent fetch = clickFor(input, R.id.rl_picker_info);
		OrderSelectPassengerActivity fetcher = build(OrderSelectPassengerActivity.class, fetch);
		assertEquals("选择取票人", text(fetcher, R.id.hear_title));
		addPassenger(fetcher, "王五", "410102198505050013");
		fetcher.findViewById(R.id.ly_ok).performClick();
		until(fetcher::isFinishing);
		shadowOf(input).receiveResult(fetch, Activity.RESULT_OK, shadowOf(fetcher).getResultIntent());
		assertTrue(new ViewGroupText(input.findViewById(R.id.ly_picker_info)).has("王五"));
		// This mobile already has an account, so submitting opens the login screen with the mobile
		// passed along, instead of placing an order.
		setText(input, R.id.ed_contract_mobile, "13800138000");
		input.findViewById(R.id.btn_submit_order).performClick();
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent login = nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("13800138000", login.getStringExtra("mobile"));
	}

	@Test
	public void passengerIsEditedAndSwipedAway() throws Exception {
		BusOrderInputActivity input = orderInput("ZZ001");
		OrderSelectPassengerActivity select = build(OrderSelectPassengerActivity.class, clickFor(input, R.id.rl_select_passenge));
		addPassenger(select, "张三", "410102199001011234");
		// Edit mode changes the button label; in this mode a row click opens the editor instead of
		// picking the passenger.
		select.findViewById(R.id.rl_edit).performClick();
		assertEquals("完成", text(select, R.id.txt_edit));

		Intent edit = clickFor(row(select, 0), R.id.ly_item_passenger);
		BusPassengerEditActivity editor = build(BusPassengerEditActivity.class, edit);
		assertEquals("张三", text(editor, R.id.passenger_name));
		setText(editor, R.id.passenger_name, "张三丰");
		editor.findViewById(R.id.btn_save).performClick();
		assertTrue(editor.isFinishing());
		// The edited name shows in the row only once the editor's result reaches the select
		// screen.
		shadowOf(select).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertEquals("张三丰", text(row(select, 0), R.id.txt_passenger_name));

		View row = row(select, 0);
		// The swipe reveals the trash button and hides the row's delete icon.
		swipeLeft(row.findViewById(R.id.swipe));
		assertEquals(View.VISIBLE, row.findViewById(R.id.trash).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.img_del).getVisibility());
		row.findViewById(R.id.trash).performClick();
		dialogClick(R.id.btn_ok);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, passengerList(select).getAdapter().getCount());
		// The passenger is gone from the local database too, looked up by the owner key that
		// savePassenger stores in the name field.
		assertEquals(0, new PassengerDao().getByUser(ChannelType.weltarex.name()).size());
	}

	@Test
	public void addresseeIsAddedEditedAndDeleted() {
		BusOrderInputActivity input = orderInput("ZZ001");
		AddresseeEditActivity add = build(AddresseeEditActivity.class, clickFor(input, R.id.ly_addressee_add));
		// A new addressee has no delete row.
		assertEquals(View.GONE, add.findViewById(R.id.ly_delete).getVisibility());
		setText(add, R.id.addressee_name, "王五");
		setText(add, R.id.addressee_mobile, "13912345678");
		// A four-digit zipcode is refused; six digits pass.
		setText(add, R.id.addressee_zipcode, "4500");
		setText(add, R.id.addressee_add, "郑州市金水路1号");
		add.findViewById(R.id.btn_save).performClick();
		assertEquals("请填写正确的邮编", ShadowToast.getTextOfLatestToast());
		setText(add, R.id.addressee_zipcode, "450000");
		add.findViewById(R.id.btn_save).performClick();
		assertTrue(add.isFinishing());

		// Opening the editor again loads the saved addressee, so the same entry is changed rather
		// than a second one added.
		AddresseeEditActivity edit = build(AddresseeEditActivity.class, clickFor(input, R.id.ly_addressee_add));
		assertEquals("王五", text(edit, R.id.addressee_name));
		setText(edit, R.id.addressee_name, "王六");
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("王六", new AddresseeDao().getAddressees().get(0).getName());

		AddresseeEditActivity delete = build(AddresseeEditActivity.class, clickFor(input, R.id.ly_addressee_add));
		// Delete asks for confirmation; after it, the editor closes and the addressee list is
		// empty.
		delete.findViewById(R.id.ly_delete).performClick();
		dialogClick(R.id.btn_ok);
		assertTrue(delete.isFinishing());
		assertEquals(0, new AddresseeDao().getAddressees().size());
	}

	@Test
	public void returnDescPageBackLinkGoesBackThenClosesAndCloseButtonCloses() {
		BusOrderInputActivity input = orderInput("ZZ001");
		BrowseActivity page = build(BrowseActivity.class, clickFor(input, R.id.rl_switch_return_desc));
		WebView web = (WebView) page.findViewById(R.id.wv_oauth);
		// Two history entries let the WebView go back once.
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl()); // the page, then a link followed on it
		shadowOf(web).pushEntryToHistory(BaseApiClient.getServerUrl() + "/page/help.html");
		// The first back steps back in the page history; only the second, with no history left,
		// closes the screen.
		page.findViewById(R.id.ly_back).performClick();
		assertFalse(page.isFinishing());
		page.findViewById(R.id.ly_back).performClick();
		assertTrue(page.isFinishing());
		BrowseActivity again = build(BrowseActivity.class, clickFor(input, R.id.rl_switch_return_desc));
		again.findViewById(R.id.btn_close).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void passportHolderGetsBirthDateFromTheWheel() {
		BusOrderInputActivity input = orderInput("ZZ001");
		OrderSelectPassengerActivity select = build(OrderSelectPassengerActivity.class, clickFor(input, R.id.rl_select_passenge));
		Intent add = clickFor(select, R.id.rl_add);
		BusPassengerEditActivity editor = build(BusPassengerEditActivity.class, add);
		Intent types = clickFor(editor, R.id.rl_pass_type);
		TypeChooseActivity chooser = build(TypeChooseActivity.class, types);
		// Without the types extra, the chooser lists nothing.
		TypeChooseActivity empty = build(TypeChooseActivity.class, new Intent(app(), TypeChooseActivity.class)); // no types extra
		assertEquals(0, ((android.view.ViewGroup) empty.findViewById(R.id.ly_type_list)).getChildCount());
		((android.view.ViewGroup) chooser.findViewById(R.id.ly_type_list)).getChildAt(1).performClick(); // 护照
		shadowOf(editor).receiveResult(types, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertEquals("护照", text(editor, R.id.passport_type));
		// Choosing a passport shows the birth-date row.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ly_passenger_birth).getVisibility());

		Intent wheel = clickFor(editor, R.id.ly_passenger_birth);
		DatePickerWheelActivity picker = build(DatePickerWheelActivity.class, wheel);
		// With no date set yet, the wheel opens on a default year.
		assertEquals("1970年", picker.yearLabels[picker.yearPicker.getCurrentItem()]); // no date yet
		// Year labels start at 1913, so the index is the year minus 1913: 1985 is index 72.
		picker.yearPicker.setCurrentItem(1985 - 1913);
		picker.monthPicker.setCurrentItem(1); // 2月: the day wheel shrinks to 28 days
		// 1985 is not a leap year, so February has 28 day labels, and day index 27 is the 28th.
		assertEquals(28, picker.dayLabels.length);
		picker.dayPicker.setCurrentItem(27);
		picker.findViewById(R.id.btn_set).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(editor).receiveResult(wheel, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("1985-02-28", text(editor, R.id.passenger_birth));

		DatePickerWheelActivity today = build(DatePickerWheelActivity.class, clickFor(editor, R.id.passenger_birth));
		// Picks today's date by server time, normalized as the app does; a date inside the last 30
		// days is refused and the wheel stays open.
		Calendar now = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
		today.yearPicker.setCurrentItem(now.get(Calendar.YEAR) - 1913);
		today.monthPicker.setCurrentItem(now.get(Calendar.MONTH));
		today.dayPicker.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		today.findViewById(R.id.btn_set).performClick();
		assertEquals("不能选择30天内的日期！", ShadowToast.getTextOfLatestToast());
		assertFalse(today.isFinishing());

		setText(editor, R.id.passenger_name, "Smith");
		setText(editor, R.id.passport_code, "E1234567");
		editor.findViewById(R.id.btn_save).performClick();
		assertTrue(editor.isFinishing());
		Passenger saved = (Passenger) shadowOf(editor).getResultIntent().getSerializableExtra("passengerModel");
		// For a passport holder, getDecodedIdNumber holds the birth date set on the wheel.
		assertEquals("1985-02-28", saved.getDecodedIdNumber());
	}

	@Test
	public void birthWheelOnJanuary31MovedToFebruaryShowsItsLastDay() {
		BusOrderInputActivity input = orderInput("ZZ001");
		OrderSelectPassengerActivity select = build(OrderSelectPassengerActivity.class, clickFor(input, R.id.rl_select_passenge));
		BusPassengerEditActivity editor = build(BusPassengerEditActivity.class, clickFor(select, R.id.rl_add));
		// The type result is delivered directly, without building the chooser.
		shadowOf(editor).receiveResult(clickFor(editor, R.id.rl_pass_type), Activity.RESULT_OK, new Intent().putExtra("type", "护照"));
		DatePickerWheelActivity picker = build(DatePickerWheelActivity.class, clickFor(editor, R.id.ly_passenger_birth));
		// Day index 30 is the 31st. Moving to February, which has 28 days in 1970, clamps the day
		// to the month's last day.
		picker.dayPicker.setCurrentItem(30); // 1970年1月31日
		picker.monthPicker.setCurrentItem(1);
		assertEquals("28日", picker.dayLabels[picker.dayPicker.getCurrentItem()]);
		// in March the current year offers three months; an earlier year gets all twelve back
		CommonUtils.syncServerTime(Calendar.getInstance().get(Calendar.YEAR) + "-03-15 10:00:00");
		try {
			picker.yearPicker.setCurrentItem(picker.yearLabels.length - 1);
			assertEquals(3, picker.monthLabels.length);
			picker.yearPicker.setCurrentItem(1985 - 1913);
			assertEquals(12, picker.monthLabels.length);
		} finally {
			CommonUtils.syncServerTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
	}

	@Test
	public void timeRangePickerReportsTheHoursAndRefusesAnEmptyRange() {
		String[] picked = new String[2];
		// The dialog spans hours 8 to 18 and reports the chosen pair to the callback.
		TimeRangePickerDialog dialog = new TimeRangePickerDialog(orderInput("ZZ001"),
				(start, end) -> { picked[0] = start; picked[1] = end; }, 8, 18);
		dialog.show();
		// One tap on the start picker's increment moves it from 8 to 9; the end stays at 18.
		dialog.findViewById(R.id.start_time).findViewById(R.id.np__increment).performClick();
		dialog.findViewById(R.id.txt_set).performClick();
		assertEquals("09:00", picked[0]);
		assertEquals("18:00", picked[1]);
		assertFalse(dialog.isShowing());

		dialog.show();
		((NumberPicker) dialog.findViewById(R.id.end_time)).setValue(9);
		dialog.findViewById(R.id.txt_set).performClick();
		assertEquals("时间范围错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	// ------------------------------------------------------------------ rules

	@Test
	public void passengerLimitAndChildWithAdult() {
		// Passengers are saved straight into the local database before the select screen opens, so
		// the screen lists them.
		main = AppStart.toMain();
		savePassenger("张三", "成人票", "身份证", "410102199001011234", null);
		savePassenger("李四", "成人票", "身份证", "11010519491231002X", null);
		savePassenger("小明", "儿童票", "身份证", "", "2015-06-01");
		OrderSelectPassengerActivity select = selectScreen("2", "身份证");
		// rows sort by supported adults first: 张三, 李四, then the child
		rowClick(select, 2);
		dialogClick(R.id.btn_ok); // a child ticket is picked after its notice
		select.findViewById(R.id.ly_ok).performClick();
		assertEquals("儿童不能单独出行，请添加同行成人", ShadowToast.getTextOfLatestToast());

		// With the child and one adult picked, the limit of 2 is reached, so the third pick is
		// refused and the selection stays at two.
		rowClick(select, 0);
		rowClick(select, 1);
		assertEquals("该车次最多代购2张票，您已有2位乘客，请分多次下单", ShadowToast.getTextOfLatestToast());
		assertEquals(2, select.selectedNames.size());
		select.findViewById(R.id.ly_ok).performClick();
		until(select::isFinishing);
		ArrayList<?> result = (ArrayList<?>) shadowOf(select).getResultIntent().getSerializableExtra("selectPassengerList");
		// The result's order is not fixed here, so the child is found by its ticket type.
		Passenger child = (Passenger) (((Passenger) result.get(0)).getTicketType().equals("儿童票") ? result.get(0) : result.get(1));
		assertEquals("410102199001011234", child.getIdCode()); // the child travels on the adult's document
	}

	@Test
	public void deletedPassengersLeaveTheSelectionUnderTheLimit() {
		main = AppStart.toMain();
		OrderSelectPassengerActivity select = selectScreen("3", "身份证");
		// With a limit of 3, all three new passengers are picked.
		addPassenger(select, "张三", "410102199001011234");
		addPassenger(select, "李四", "11010519491231002X");
		addPassenger(select, "王五", "410102198505050013");
		select.findViewById(R.id.rl_edit).performClick();
		View row = row(select, 0);
		swipeLeft(row.findViewById(R.id.swipe));
		row.findViewById(R.id.trash).performClick();
		dialogClick(R.id.btn_ok);
		// Deleting the first row also drops that passenger from the selection.
		assertEquals(2, select.selectedNames.size());
		Intent edit = clickFor(row(select, 0), R.id.ly_item_passenger); // another is deleted in the editor
		BusPassengerEditActivity editor = build(BusPassengerEditActivity.class, edit);
		editor.findViewById(R.id.ly_delete).performClick();
		dialogClick(R.id.btn_ok);
		// The editor's delete result removes that passenger from the selection as well, leaving
		// one, so the next new passenger brings the count back to two.
		shadowOf(select).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		addPassenger(select, "赵六", "410102199202024568");
		assertEquals(2, select.selectedNames.size()); // the new one is picked
	}

	@Test
	public void loggedInUserWithNoLocalPassengersGetsTheServersList() {
		main = AppStart.toMain();
		// Logs in through the API and sets the session as the app would after a login.
		app().setUserInfo(new AccountApi().login("13800138000", "abc123").getData());
		app().setLoggedIn(true);
		OrderSelectPassengerActivity select = selectScreen("5", "身份证");
		// With no local passengers, the list is filled from the server's reply, which is
		// asynchronous.
		until(() -> passengerList(select).getAdapter().getCount() == 2);
		assertEquals("张三", text(row(select, 0), R.id.txt_passenger_name));
		assertEquals(View.GONE, select.findViewById(R.id.passenger_select_loading).getVisibility());
	}

	@Test
	public void unsupportedDocumentIsRefused() {
		main = AppStart.toMain();
		// A passport holder, on a bus whose only supported document is the ID card.
		savePassenger("Smith", "成人票", "护照", "E1234567", "1985-02-28");
		OrderSelectPassengerActivity select = selectScreen("5", "身份证");
		// The notice starts by naming the supported types.
		assertTrue(text(select, R.id.txt_supports).startsWith("＊该车次仅支持身份证\n＊"));
		View row = row(select, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ico_unselectable).getVisibility());
		row.findViewById(R.id.ly_item_passenger).performClick();
		assertEquals(0, select.selectedNames.size());
		// opened without the supported types, every document is taken
		Intent noTypes = new Intent(app(), OrderSelectPassengerActivity.class).putExtra("orderTicketCount", "5");
		assertEquals(View.GONE, row(build(OrderSelectPassengerActivity.class, noTypes), 0).findViewById(R.id.ico_unselectable).getVisibility());
	}

	@Test
	public void idCardNumberIsChecked() {
		BusOrderInputActivity input = orderInput("ZZ001");
		OrderSelectPassengerActivity select = build(OrderSelectPassengerActivity.class, clickFor(input, R.id.rl_select_passenge));
		Intent add = clickFor(select, R.id.rl_add);
		BusPassengerEditActivity editor = build(BusPassengerEditActivity.class, add);
		setText(editor, R.id.passenger_name, "李四");
		// This number fails the check-digit test, so saving is refused and the editor stays open.
		setText(editor, R.id.passport_code, "110105194912310021");
		editor.findViewById(R.id.btn_save).performClick();
		assertEquals("请填写正确的证件号码！", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		// a check digit of X, typed in lower case, is valid
		setText(editor, R.id.passport_code, "11010519491231002x");
		editor.findViewById(R.id.btn_save).performClick();
		assertTrue(editor.isFinishing());
		// The birth field is filled from the date digits of the number.
		assertEquals("1949-12-31", text(editor, R.id.passenger_birth));
	}

	@Test
	public void childNeedsHeightAndBirthDate() {
		BusOrderInputActivity input = orderInput("ZZ001");
		OrderSelectPassengerActivity select = build(OrderSelectPassengerActivity.class, clickFor(input, R.id.rl_select_passenge));
		BusPassengerEditActivity editor = build(BusPassengerEditActivity.class, clickFor(select, R.id.rl_add));
		Intent type = clickFor(editor, R.id.rl_passenger_type);
		shadowOf(editor).receiveResult(type, Activity.RESULT_OK, new Intent().putExtra("type", "儿童票"));
		// The editor starts the height chooser by itself once a child ticket is chosen; its intent
		// is kept so a result can be returned later.
		Intent height = nextStarted(); // the height list follows a child ticket
		// The document number row is hidden for a child.
		assertEquals(View.GONE, editor.findViewById(R.id.ly_passport_code).getVisibility());
		setText(editor, R.id.passenger_name, "小明");
		Intent birth = clickFor(editor, R.id.ly_passenger_birth);
		shadowOf(editor).receiveResult(birth, Activity.RESULT_OK, new Intent().putExtra("date", "2015-06-01"));
		editor.findViewById(R.id.btn_save).performClick();
		// Saving is refused until a height is chosen, even with a name and birth date.
		assertEquals("请选择儿童身高", ShadowToast.getTextOfLatestToast());
		shadowOf(editor).receiveResult(height, Activity.RESULT_OK, new Intent().putExtra("type", "1.2米至1.5米"));
		editor.findViewById(R.id.btn_save).performClick();
		assertTrue(editor.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	/** From the start: home tab, 郑州 to 洛阳, search, next day, first bus (ZZ001). */
	private BusOrderInputActivity throughSearch() {
		main = AppStart.toMain();
		// Switching the tab makes hostTabs start the home screen and make it the current activity.
		main.getTabHost().setCurrentTabByTag(BusAppUtils.TAB_HOME);
		BusQueryActivity home = (BusQueryActivity) main.getLocalActivityManager().getCurrentActivity();
		pickCity(home, R.id.rl_from_city, "郑州");
		pickCity(home, R.id.rl_to_city, "洛阳");
		BusSelectActivity results = build(BusSelectActivity.class, clickFor(home, R.id.btn_search_bus));
		// The route has three buses, and the first one's hashkey identifies the day's list.
		until(() -> results.busList.size() == 3);
		String today = results.busList.get(0).getHashkey();
		results.findViewById(R.id.ly_nextDate).performClick();
		// The next day's list is ready when it has three buses again and the first hashkey has
		// changed.
		until(() -> results.busList.size() == 3 && !today.equals(results.busList.get(0).getHashkey()));
		// Position 1 opens ZZ001, as the order detail in the first test confirms.
		results.resultListView.performItemClick(null, 1, 1);
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return build(BusOrderInputActivity.class, nextStarted());
	}

	private static void pickCity(BusQueryActivity home, int row, String city) {
		BusCityChooseActivity choose = build(BusCityChooseActivity.class, clickFor(home, row));
		// The city list loads in the background; the adapter is set once loading is done.
		until(() -> choose.cityAdapter != null);
		int i = 0;
		// Linear search; a city missing from the list runs past the end and throws.
		while (!choose.allCities.get(i).getName().equals(city)) {
			i++;
		}
		((ListView) choose.findViewById(R.id.station_list)).performItemClick(null, i, 0);
		// Delivers the result straight to onActivityResult with request code 999, whatever code
		// the click used.
		home.onActivityResult(999, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
	}

	/** Order input for tomorrow's bus, opened with the extras the results screen sends. */
	private BusOrderInputActivity orderInput(String busNumber) {
		// Reuses the main tabs when an earlier step already started them.
		if (main == null) {
			main = AppStart.toMain();
		}
		String day = CommonUtils.formatCalendar(tomorrow(), "yyyy-MM-dd");
		BusModel bus;
		try {
			// Always the same route and station as the other helpers; only the bus number varies.
			bus = new ProductApi().getBusDetail("郑州", "洛阳", "郑州汽车中心站", busNumber, day).getData();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		BusNavigator.startOrderInput(main, bus, tomorrow());
		return build(BusOrderInputActivity.class, nextStarted());
	}

	private static Calendar tomorrow() {
		// Based on server time, so tomorrow follows the app's clock rather than the test
		// machine's.
		Calendar c = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c;
	}

	/**
	 * Overrides the ticket limit and the supported document types that the order input put in the
	 * intent.
	 */
	private OrderSelectPassengerActivity selectScreen(String count, String supported) {
		BusOrderInputActivity input = orderInput("ZZ001");
		Intent pick = clickFor(input, R.id.rl_select_passenge);
		pick.putExtra("orderTicketCount", count);
		pick.putExtra("supportPassengerTypes", new ArrayList<>(java.util.List.of(supported)));
		return build(OrderSelectPassengerActivity.class, pick);
	}

	/** Adds a passenger through the edit screen; the select screen picks it. */
	private static void addPassenger(OrderSelectPassengerActivity select, String name, String idNo) {
		Intent add = clickFor(select, R.id.rl_add);
		BusPassengerEditActivity editor = build(BusPassengerEditActivity.class, add);
		// A new passenger defaults to an adult ticket and an ID card.
		assertEquals("成人票", text(editor, R.id.passenger_type));
		assertEquals("身份证", text(editor, R.id.passport_type));
		setText(editor, R.id.passenger_name, name);
		setText(editor, R.id.passport_code, idNo);
		editor.findViewById(R.id.btn_save).performClick();
		// Saving shows this toast. The editor's result then reaches the select screen, which picks
		// the new passenger.
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		shadowOf(select).receiveResult(add, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
	}

	/**
	 * Stores directly through PassengerDao, following the app's field use: name holds the channel
	 * owner key, phone the person's name, idNumber the document type, idCode the number and
	 * decodedIdNumber the birth date.
	 */
	private static void savePassenger(String name, String ticketType, String docType, String docNo, String birth) {
		Passenger p = new Passenger();
		p.setName(ChannelType.weltarex.name());
		p.setPhone(name);
		p.setTicketType(ticketType);
		p.setIdNumber(docType);
		p.setIdCode(docNo);
		p.setDecodedIdNumber(birth);
		assertTrue(new PassengerDao().addPassenger(p));
	}

	private static ListView passengerList(Activity a) {
		return (ListView) a.findViewById(R.id.passenger_list);
	}

	/**
	 * getView with no view to reuse builds a fresh row on each call, so a row shows the adapter's
	 * state only as of the moment it is fetched.
	 */
	private static View row(Activity a, int position) {
		ListView list = passengerList(a);
		return list.getAdapter().getView(position, null, list);
	}

	private static void rowClick(Activity a, int position) {
		row(a, position).findViewById(R.id.ly_item_passenger).performClick();
		// Idles so any dialog or toast posted by the click appears.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void swipeLeft(View swipe) {
		// The view has no size until it is laid out; 480 × 80 gives it room for a swipe.
		swipe.layout(0, 0, 480, 80);
		// Down at x = 400, moves to 300 and 200, up at 200: a 200-pixel drag to the left over 30
		// ms, at a fixed y.
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 40, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 40, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 40, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 200, 40, 0));
	}

	private static <T extends Activity> T build(Class<T> cls, Intent intent) {
		// Fails if the intent targets another screen, so a wrong click is caught here.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume; idling then runs anything they posted.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Clicks the view and returns the activity it started. */
	private static Intent clickFor(Activity a, int id) {
		return clickFor(a.findViewById(id), id);
	}

	private static Intent clickFor(View v, int id) {
		(v.getId() == id ? v : v.findViewById(id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = nextStarted();
		// A click that starts nothing fails the test.
		assertNotNull(next);
		return next;
	}

	private static Intent nextStarted() {
		// Takes the intent off the queue, so each started activity is returned only once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void dialogClick(int id) {
		// Finds the button by id in the window of the latest dialog.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ARKApplication app() {
		return (ARKApplication) RuntimeEnvironment.getApplication();
	}

	private static void setText(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The texts of a container's rows. */
	private static class ViewGroupText {
		private final android.view.ViewGroup group;

		ViewGroupText(View group) {
			this.group = (android.view.ViewGroup) group;
		}

		int count() {
			return group.getChildCount();
		}

		/**
		 * Searches depth-first for a TextView whose whole text equals s exactly.
		 */
		boolean has(String s) {
			return has(group, s);
		}

		private static boolean has(View v, String s) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
				return true;
			}
			for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				if (has(((android.view.ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
			return false;
		}
	}

}
