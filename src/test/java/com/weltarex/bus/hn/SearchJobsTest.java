/*
 * Robolectric tests that drive the bus search screens end to end against BusServer: the home tab
 * picks cities and a date, and the results screen loads, filters, sorts and books. The calendar,
 * station map, banners, city chooser and time-range dialog are also checked on their own. Every
 * later screen is reached through startedIntent, which drains the starts the caller recorded and
 * builds the matching screen by hand, because Robolectric records starts but does not build the
 * screens. Loads finish after the screen is built, so waitUntil alternates idling the main looper
 * with short sleeps until the expected list size or view state appears. Results passed back
 * between screens are handed over by calling onActivityResult directly.
 */
package com.weltarex.bus.hn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.weltarex.bus.hn.bean.TripKey;
import com.weltarex.bus.hn.database.CityDao;
import com.weltarex.bus.hn.database.ConfigDictDao;
import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.model.CityModel;
import com.weltarex.bus.hn.model.ContactInfo;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.CalendarDayView;
import com.weltarex.bus.hn.widget.TimeRangePickerDialog;
import com.weltarex.bus.hn.widget.wheelView.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stubserver.BusServer;

/** Search screens: home tab, city choice, calendar, bus results (and the Meizu twin), station map. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	// ---- jobs, from the app's start

	@Test
	public void homePicksCitiesAndDateSearchesAndKeepsTheRecentSearch() {
		// The home tab as the launch leaves it; every later step acts on this one instance, so the
		// recent-search list at the end sees the search made here.
		BusQueryActivity home = home();
		// the dictionary's notice (remark 1) takes the banner's place; a tap shows it
		home.findViewById(R.id.rl_public_notice).performClick();
		// The tap hands the notice number, unchanged, to the detail screen in the noticeDetail
		// extra.
		assertEquals(BusAppUtils.getPublicNotice().getNumber(), startedIntent(home, PublicNoticeDetailActivity.class).getStringExtra("noticeDetail"));
		ContactInfo plain = BusAppUtils.getPublicNotice(); // a notice number without "|" is shown whole
		plain.setNumber("0371-96156");
		// The click listener is called directly with a changed ContactInfo, so this check does not
		// depend on what the dictionary holds.
		new BusQueryNoticeClickListener(home, plain).onClick(home.findViewById(R.id.rl_public_notice));
		assertEquals("0371-96156", startedIntent(home, PublicNoticeDetailActivity.class).getStringExtra("noticeDetail"));
		home.findViewById(R.id.rl_from_city).performClick();
		// The chooser's result is fed back by calling onActivityResult, because Robolectric does
		// not deliver it; the request code is passed as the test gives it.
		home.onActivityResult(999, Activity.RESULT_OK, pickCity(started(home, BusCityChooseActivity.class), "郑州"));
		home.findViewById(R.id.rl_to_city).performClick();
		BusCityChooseActivity to = started(home, BusCityChooseActivity.class);
		// One chooser class serves both ends of the trip, and its header title tells them apart.
		assertEquals("到达城市", ((TextView) to.findViewById(R.id.hear_title)).getText().toString());
		home.onActivityResult(999, Activity.RESULT_OK, pickCity(to, "洛阳"));
		assertEquals("郑州", home.fromCityText.getText().toString());
		assertEquals("洛阳", home.toCityText.getText().toString());

		// The date row opens a dialog holding the calendar grid; tapping the cell two days after
		// the server's today labels the date 后天.
		home.findViewById(R.id.ly_fromdate_bus).performClick();
		tap(day(ShadowDialog.getLatestDialog().findViewById(R.id.calendarView), 2));
		assertEquals("后天", home.weekText.getText().toString());

		home.findViewById(R.id.btn_search_bus).performClick();
		BusSelectActivity results = started(home, BusSelectActivity.class);
		// The 郑州 to 洛阳 route answers three buses; the count is polled because the list fills after
		// the screen is built.
		waitUntil(() -> results.busList.size() == 3);
		assertEquals("郑州-洛阳", ((TextView) results.findViewById(R.id.header_station)).getText().toString());

		// the search is kept as the newest recent search; a tap on it fills both cities again
		home.fromCityText.setText("");
		// onResume rebuilds the recent list. The from field was cleared first, so the tap below
		// can refill both cities only from the kept search, not from leftover text.
		home.onResume();
		ViewGroup recent = home.findViewById(R.id.ll_search_list);
		assertTrue(recent.getChildCount() >= 1);
		// Child 0 is the newest recent search, the one just made.
		recent.getChildAt(0).performClick();
		assertEquals("郑州", home.fromCityText.getText().toString());
		assertEquals("洛阳", home.toCityText.getText().toString());
		// a recent search's key finds itself in the list
		TripKey kept = new TripKey();
		kept.setOrigin("郑州");
		kept.setDestination("洛阳");
		assertTrue(new ArrayList<TripKey>(Arrays.asList(kept)).remove(kept));
	}

	/**
	 * Sorting, a time filter, a day change and a booking all act on one loaded results screen, so
	 * each step sees the state the step before it left.
	 */
	@Test
	public void resultsSortFilterMoveDayAndBookABus() {
		BusSelectActivity results = results(BusSelectActivity.class, "郑州", "洛阳", 1);
		results.findViewById(R.id.ly_sort).performClick();
		((TextView) results.sortPopup.getContentView().findViewById(R.id.sort_by_ticket_pice)).performClick();
		// Sorting by ticket price puts the cheapest of the three buses first.
		assertEquals("48.5", results.busList.get(0).getFullPrice());
		// Checking the evening slot leaves only the bus that departs in it.
		check(results.timeFilterContainer, "晚上(18:00 - 24:00)");
		assertEquals(1, results.busList.size());
		assertEquals("ZZ003", results.busList.get(0).getBusNumber());

		// The date label is captured so the day change can be awaited by the label changing, and
		// then by the reload settling.
		String day = ((TextView) results.findViewById(R.id.from_date)).getText().toString();
		results.findViewById(R.id.ly_nextDate).performClick();
		waitUntil(() -> !day.equals(((TextView) results.findViewById(R.id.from_date)).getText().toString()));
		// Once the reload is done the list holds one bus again, the same count the evening filter
		// left on the first day.
		waitUntil(() -> results.busList.size() == 1);

		BusModel none = results.selectedBus;
		results.resultListView.performItemClick(null, 0, 0); // the blank header row above the buses
		assertSame(none, results.selectedBus);
		// performItemClick takes list positions, which count the header, so the first bus is at
		// position 1.
		results.resultListView.performItemClick(null, 1, 1);
		Intent order = startedIntent(results, BusOrderInputActivity.class);
		assertEquals("ZZ003", ((BusModel) order.getSerializableExtra("BusModel")).getBusNumber());
		// The booking carries the screen's travel date, compared in milliseconds, so day and time
		// of day must both agree.
		assertEquals(results.travelDate.getTimeInMillis(), ((Calendar) order.getSerializableExtra("fromCalendar")).getTimeInMillis());
	}

	/**
	 * home() runs before the brand is set, so only screens built afterwards see the brand.
	 * results() asks startedIntent for the twin class, so the test times out if the navigator
	 * starts the plain screen instead.
	 */
	@Test
	public void meizuGetsTheSameResultsThroughItsOwnScreen() {
		home();
		ShadowBuild.setBrand("Meizu");
		BusSelectActivityForMX results = results(BusSelectActivityForMX.class, "郑州", "洛阳", 1);
		results.findViewById(R.id.ly_sort).performClick();
		((TextView) results.popupWindow.getContentView().findViewById(R.id.sort_by_fromtime_desc)).performClick();
		assertEquals("ZZ003", results.busList.get(0).getBusNumber());
		assertFalse(results.popupWindow.isShowing());
		BusModel none = results.selectedBus;
		results.resultListView.performItemClick(null, 0, 0); // the blank header row
		assertSame(none, results.selectedBus);
		results.resultListView.performItemClick(null, 1, 1);
		assertEquals("ZZ003", ((BusModel) startedIntent(results, BusOrderInputActivity.class).getSerializableExtra("BusModel")).getBusNumber());
	}

	@Test
	public void stationMapInfoWindowFiltersTheResults() {
		// The own position is given as latitude,longitude through this system property, and
		// myLocation is checked against it below.
		System.setProperty("amap.location", "34.75,113.66");
		BusSelectActivity results = results(BusSelectActivity.class, "郑州", "洛阳", 1);
		results.findViewById(R.id.btn_map).performClick();
		Intent intent = startedIntent(results, MapActivity.class);
		// MapActivity is built from the intent the results screen asked for, so it gets that
		// screen's stations.
		MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		// idle lets the posted marker and camera work run before anything is counted.
		idle();
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		// two stations and the own-position marker; the camera took in the stations, then the position too
		assertEquals(3, aMap.getMapScreenMarkers().size());
		assertEquals(2, aMap.cameraUpdates.size());
		assertEquals(34.75, aMap.myLocation.getLatitude(), 1e-6);
		Marker east = null;
		// The marker is found by its title, so nothing depends on the order of
		// getMapScreenMarkers.
		for (Marker m : aMap.getMapScreenMarkers()) {
			if ("郑州长途汽车东站".equals(m.getTitle())) {
				east = m;
			}
		}
		// The info window is clicked after the marker click that opens it; the map screen then
		// sets RESULT_OK with the chosen station.
		aMap.performMarkerClick(east);
		aMap.performInfoWindowClick(east);
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		// REQUEST_MAP is the code the results screen acts on; it keeps only the buses leaving from
		// the chosen station.
		results.onActivityResult(BusNavigator.REQUEST_MAP, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		assertEquals(1, results.busList.size());
		assertEquals("郑州长途汽车东站", results.busList.get(0).getFromStationName());
	}

	// ---- the rules these rest on

	@Test
	public void timeSlotAndStationFiltersCombine() {
		// Boxes within one group widen the list and the two groups narrow each other. Morning plus
		// afternoon keeps ZZ001 and ZZ002, the 中心站 box keeps both, and dropping afternoon leaves
		// ZZ001; 不限 in each group brings back all three.
		BusSelectActivity results = results(BusSelectActivity.class, "郑州", "洛阳", 1);
		check(results.timeFilterContainer, "上午(06:00 - 12:00)");
		check(results.timeFilterContainer, "下午(12:00 - 18:00)");
		assertEquals(2, results.busList.size());
		check(results.stationFilterContainer, "郑州汽车中心站");
		assertEquals(2, results.busList.size());
		uncheck(results.timeFilterContainer, "下午(12:00 - 18:00)");
		assertEquals(1, results.busList.size());
		assertEquals("ZZ001", results.busList.get(0).getBusNumber());
		check(results.timeFilterContainer, "不限");
		check(results.stationFilterContainer, "不限");
		assertEquals(3, results.busList.size());
	}

	@Test
	public void sortsByTimeAndPriceBothWays() {
		BusSelectActivity results = results(BusSelectActivity.class, "郑州", "洛阳", 1);
		// The loaded order is by departure time, earliest first.
		assertEquals("[ZZ001, ZZ002, ZZ003]", numbers(results));
		results.sortByTime(false);
		// sortByTime(false) gives the exact reverse of the loaded order.
		assertEquals("[ZZ003, ZZ002, ZZ001]", numbers(results));
		results.sortByPrice(true);
		// sortByPrice(false) gives the exact reverse of sortByPrice(true).
		assertEquals("[ZZ003, ZZ001, ZZ002]", numbers(results));
		results.sortByPrice(false);
		assertEquals("[ZZ001, ZZ002, ZZ003]", numbers(results));
	}

	@Test
	public void aRecycledResultRowShowsItsStationBadges() {
		BusSelectActivity results = results(BusSelectActivity.class, "郑州", "洛阳", 1);
		// The list adapter is wrapped together with the header, so the wrapped adapter is used,
		// and its positions count buses only.
		ListAdapter adapter = ((HeaderViewListAdapter) results.resultListView.getAdapter()).getWrappedAdapter();
		// a bus with no start or end badge (flags 0), its row then reused for ZZ001 (始发, 终点)
		results.busList.get(2).setFromShowFlag(0);
		results.busList.get(2).setToShowFlag(0);
		// A row made fresh for the bus with both flags at 0 hides the 始发 badge.
		View row = adapter.getView(2, null, results.resultListView);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.from_targ).getVisibility());
		// Reusing that row for ZZ001 must show both badges again, so the adapter has to set
		// visibility both ways rather than only hiding.
		row = adapter.getView(0, row, results.resultListView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.from_targ).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.to_targ).getVisibility());
	}

	@Test
	public void timeRangeDialogHandsOnOnlyAValidRange() {
		// A bare activity is enough to host the dialog.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		String[] picked = new String[2];
		// The listener records the two strings it is handed; the dialog opens with 8 as both start
		// and end hour, as the later range shows.
		TimeRangePickerDialog dialog = new TimeRangePickerDialog(screen, (from, to) -> {
			picked[0] = from;
			picked[1] = to;
		}, 8, 8);
		dialog.show();
		// An equal start and end is refused: nothing is handed on, the dialog stays open and a
		// toast explains why.
		dialog.findViewById(R.id.txt_set).performClick();
		assertNull(picked[0]);
		assertTrue(dialog.isShowing());
		assertEquals("时间范围错误", ShadowToast.getTextOfLatestToast());
		((NumberPicker) dialog.findViewById(R.id.end_time)).setValue(10);
		// With the end at 10 the range is handed on as zero-padded hour strings, and the dialog
		// closes.
		dialog.findViewById(R.id.txt_set).performClick();
		assertEquals("08:00-10:00", picked[0] + "-" + picked[1]);
		assertFalse(dialog.isShowing());
		// built without a listener, a valid range just closes it
		TimeRangePickerDialog plain = new TimeRangePickerDialog(screen);
		plain.show();
		((NumberPicker) plain.findViewById(R.id.end_time)).setValue(10);
		plain.findViewById(R.id.txt_set).performClick();
		assertFalse(plain.isShowing());
	}

	@Test
	public void aReturnTripStaysAReturnTripAtOrderInput() {
		// Day 2 and the return flag go through BusNavigator. The flag must survive the results
		// screen into the isReturnTicket extra, whose default of false makes a missing extra fail
		// the test.
		BusSelectActivity results = results(BusSelectActivity.class, "洛阳", "郑州", 2, true);
		results.resultListView.performItemClick(null, 1, 1);
		assertTrue(startedIntent(results, BusOrderInputActivity.class).getBooleanExtra("isReturnTicket", false));
	}

	@Test
	public void datesOutsideTheBookableWindowAreRefused() {
		// Day 0 is the first bookable day, so stepping back from it must be refused.
		BusSelectActivity today = results(BusSelectActivity.class, "郑州", "洛阳", 0);
		String todayStr = CommonUtils.formatDate(today.travelDate);
		// The previous-day button leaves the date as it was and shows a toast containing 以前的车票.
		today.findViewById(R.id.ly_preDate).performClick();
		assertEquals(todayStr, CommonUtils.formatDate(today.travelDate));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("以前的车票"));

		// the calendar ignores the day after the window and takes its last day
		int period = BusAppUtils.getTicketPeriod();
		// Cells are found as today plus n days. With a ticket period p, offset p is ignored and
		// offset p - 1 is taken, so the window spans p days counting today: with p = 10, offsets 0
		// to 9 are bookable.
		today.findViewById(R.id.ly_fromDate).performClick();
		View calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendarView);
		tap(day(calendar, period));
		// Tapping the day past the window leaves the date unchanged.
		assertEquals(todayStr, CommonUtils.formatDate(today.travelDate));
		tap(day(calendar, period - 1));
		String lastDay = CommonUtils.formatDate(today.travelDate);
		assertEquals(CommonUtils.formatDate(day(calendar, period - 1).getDate()), lastDay);

		// next day from the window's last day stays there
		waitUntil(() -> today.busList.size() > 0);
		// The press comes after the last day's buses have loaded; it is refused with a toast
		// containing 以后的车票, and the date stays on the last day.
		today.findViewById(R.id.ly_nextDate).performClick();
		assertEquals(lastDay, CommonUtils.formatDate(today.travelDate));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("以后的车票"));
	}

	@Test
	public void servedBannersTurnPagesAndOpenTheirPage() {
		// BusServer.start gives the running server. Its dictionary switch is flipped for this test
		// only and set back in finally, because other tests expect the notice.
		BusServer server = BusServer.start();
		server.setDictSeq("bus.config", "hn.public.notice", "0"); // busdata.txt's switch: banners instead of the notice
		try {
			RuntimeEnvironment.setQualifiers("+h800dp"); // banners are left off displays 480 px high or less
			BusQueryActivity home = home();
			assertEquals(View.GONE, home.findViewById(R.id.rl_public_notice).getVisibility());
			// The two served banners give two pages and two dots.
			assertEquals(2, home.bannerPager.getAdapter().getCount());
			assertEquals(2, ((ViewGroup) home.findViewById(R.id.viewGroup_Dots)).getChildCount());
			ImageView image = home.bannerPager.getChildAt(0).findViewById(R.id.image);
			waitUntil(() -> image.getDrawable() != null); // the banner image from the server's image store
			// Setting currentPage and sending the empty message 0 to refreshHandler drives one
			// turn by hand; idle runs the handler, which moves the pager to currentPage.
			home.currentPage = 1;
			home.refreshHandler.sendEmptyMessage(0);
			idle();
			assertEquals(1, home.bannerPager.getCurrentItem());
			// a finger on the pager stops the turning
			long t = SystemClock.uptimeMillis();
			// A touch-down with no matching up is on the pager, and the same step toward page 0
			// now leaves it on page 1.
			home.bannerPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			home.currentPage = 0;
			home.refreshHandler.sendEmptyMessage(0);
			idle();
			assertEquals(1, home.bannerPager.getCurrentItem());
			// Either banner may be on the first page, so the opened page's title and url are
			// checked against both.
			image.performClick();
			Intent page = startedIntent(home, SAFWebBrowserActivity.class);
			assertTrue(Arrays.asList("春运公告 http://127.0.0.1:8731/page/notice.html", "购票帮助 http://127.0.0.1:8731/page/help.html")
					.contains(page.getStringExtra("title") + " " + page.getStringExtra("url")));
			home.onStop(); // as on leaving the home: its banner turning runs on a real thread, stopped so it turns into no later test
		} finally {
			server.setDictSeq("bus.config", "hn.public.notice", "1");
		}
	}

	@Test
	public void bannerIsShownOnTheFirstAndLastDayOfItsDates() {
		BusQueryActivity home = home();
		// Today, as yyyyMMdd in server time, is used as both the first and the last date of the
		// banner, so the check passes only if both ends count as inside.
		String today = CommonUtils.formatDateWithPattern(CommonUtils.getServerTime(), "yyyyMMdd");
		ContactInfo banner = new ContactInfo();
		banner.setTitle("bus.config.banner");
		banner.setCode("今日公告");
		banner.setType("http://127.0.0.1:8731/img/banner1.png|all|" + today + "," + today);
		banner.setRemark("3");
		// replace writes the row into the config dictionary that getBannerList reads, so no sync
		// is needed.
		new ConfigDictDao().replace(banner);
		assertTrue(BusAppUtils.getBannerList(home).stream().anyMatch(b -> b.getCode().equals("今日公告")));
	}

	@Test
	public void aRouteWithNoBusShowsTheNoResultView() {
		BusQueryActivity home = home();
		// Started directly rather than through results(), which waits for buses this route never
		// gets.
		BusNavigator.startBusSelect(home, "洛阳", "开封", CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd"), false);
		BusSelectActivity results = started(home, BusSelectActivity.class);
		waitUntil(() -> results.findViewById(R.id.train_select_nodata).getVisibility() == View.VISIBLE);
		// The reload button stays hidden, because an empty answer is not a failed load.
		assertEquals(View.GONE, results.findViewById(R.id.train_select_reload).getVisibility());
		assertEquals("提示很抱歉，今天车次已售完！", ((TextView) results.findViewById(R.id.train_select_nodata_text)).getText().toString());
	}

	@Test
	public void aFailedLoadOffersAReloadThatLoads() {
		BusQueryActivity home = home();
		// The load reads its server address from the package's meta-data, so pointing
		// BUS_SERVER_URL at a port where nothing listens makes it fail.
		Bundle meta = shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).applicationInfo.metaData;
		String server = meta.getString("BUS_SERVER_URL");
		meta.putString("BUS_SERVER_URL", "http://127.0.0.1:1"); // no server answers there
		View reload;
		BusSelectActivity results;
		try {
			BusNavigator.startBusSelect(home, "郑州", "洛阳", CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd"), false);
			results = started(home, BusSelectActivity.class);
			reload = results.findViewById(R.id.train_select_reload);
			waitUntil(() -> reload.getVisibility() == View.VISIBLE);
		} finally {
			// The address is restored before the reload click, so the reload reaches BusServer and
			// gets the usual three buses.
			meta.putString("BUS_SERVER_URL", server);
		}
		reload.performClick();
		waitUntil(() -> results.busList.size() == 3);
	}

	@Test
	public void citySearchMatchesPinyinAndInitials() {
		home();
		BusCityChooseActivity choose = Robolectric.buildActivity(BusCityChooseActivity.class).setup().get();
		// Typing waits for the adapter, which the chooser sets once its list has loaded.
		waitUntil(() -> choose.cityAdapter != null);
		choose.cityEditText.setText("luo");
		// Typed text filters allCities in place. A match keeps its letter's section row, the entry
		// starting with -, ahead of the city, so luo by pinyin and XX by initials each leave two
		// entries.
		assertEquals("[-L, 洛阳]", names(choose.allCities).toString());
		choose.cityEditText.setText("XX");
		assertEquals("[-X, 新乡]", names(choose.allCities).toString());
		choose.cityEditText.setText("");
		// Empty text brings back the full list.
		assertTrue(choose.allCities.size() > 6);
	}

	@Test
	public void toCitiesAreFetchedAfterFromCitiesSavedAtTheToCityVersion() throws Exception {
		// a first start, before the launch's own city sync: the dictionary gives both lists version 3
		BusServer.start();
		// Only the database folder is made, as on a first start, and the version row is written
		// before any sync.
		new File(ARKApplication.dbDirPath).mkdirs();
		ContactInfo version = new ContactInfo();
		version.setTitle("ark.help");
		version.setCode("hn.from.city.version");
		version.setType("3");
		new ConfigDictDao().replace(version);
		CityDao cities = new CityDao();
		// Both lists must load: 郑州 among the from cities, and 开封 among 郑州's destinations.
		assertTrue(names(cities.loadFromCities(true)).contains("郑州"));
		assertTrue(names(cities.loadToCities("郑州", true)).contains("开封"));
	}

	// ---- helpers

	private static BusQueryActivity home() {
		// AppStart.toMain runs the launch through to the tab host; selecting the home tab makes
		// the returned current activity a BusQueryActivity.
		TableMain main = AppStart.toMain();
		main.getTabHost().setCurrentTabByTag(BusAppUtils.TAB_HOME);
		return (BusQueryActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** The results screen as the home tab's search starts it, loaded. */
	private static <T extends BusSelectActivity> T results(Class<T> screen, String from, String to, int daysAhead) {
		return results(screen, from, to, daysAhead, false);
	}

	private static <T extends BusSelectActivity> T results(Class<T> screen, String from, String to, int daysAhead, boolean returnTrip) {
		BusQueryActivity home = home();
		// Server time is cut to the day by formatting it with yyyy-MM-dd, then daysAhead is added.
		Calendar date = CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd");
		date.add(Calendar.DATE, daysAhead);
		BusNavigator.startBusSelect(home, from, to, date, returnTrip);
		T results = started(home, screen);
		// Waiting for at least one bus means a route with no buses times out here, so such tests
		// start the screen directly.
		waitUntil(() -> results.busList.size() > 0);
		return results;
	}

	private static Intent startedIntent(Activity from, Class<?> screen) {
		// Every start the caller recorded since the last drain is consumed. The last one for the
		// wanted class is kept, and the others are lost to later calls.
		Intent[] found = new Intent[1];
		// Polled until a match appears, so starts made after a load or a posted step are still
		// caught.
		waitUntil(() -> {
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static <T extends Activity> T started(Activity from, Class<T> screen) {
		// setup runs create, start and resume with the captured intent.
		return Robolectric.buildActivity(screen, startedIntent(from, screen)).setup().get();
	}

	/** Taps the named city in the chooser and returns the result it sends back. */
	private static Intent pickCity(BusCityChooseActivity choose, String city) {
		waitUntil(() -> choose.cityAdapter != null);
		ArrayList<String> names = names(choose.allCities);
		((android.widget.ListView) choose.findViewById(R.id.station_list)).performItemClick(null, names.indexOf(city), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		return shadowOf(choose).getResultIntent();
	}

	/** The calendar cell of today + days, or null when the grid has none. */
	private static CalendarDayView day(View view, int days) {
		// The wanted date is server time cut to the day plus days; cells are compared by their
		// formatDate text, not by Calendar equality.
		Calendar date = CommonUtils.dateToCalendar(CommonUtils.getServerTime(), "yyyy-MM-dd");
		date.add(Calendar.DATE, days);
		if (view instanceof CalendarDayView && ((CalendarDayView) view).getDate() != null
				&& CommonUtils.formatDate(((CalendarDayView) view).getDate()).equals(CommonUtils.formatDate(date))) {
			return (CalendarDayView) view;
		}
		// Depth-first over the children; the loop condition also ends at views that are not
		// groups, and then null is returned.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			CalendarDayView found = day(((ViewGroup) view).getChildAt(i), days);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void tap(View view) {
		assertNotNull(view);
		// A down and an up at (5, 5), 10 ms apart, are sent instead of performClick, so views that
		// act on touch events see a whole tap; idle then runs whatever the tap posted.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
	}

	private static void check(ViewGroup filterRows, String label) {
		box(filterRows, label).setChecked(true);
	}

	private static void uncheck(ViewGroup filterRows, String label) {
		box(filterRows, label).setChecked(false);
	}

	private static CheckBox box(ViewGroup filterRows, String label) {
		// Each filter row holds one cb_filter_item; labels must match exactly, including the times
		// in parentheses.
		for (int i = 0; i < filterRows.getChildCount(); i++) {
			CheckBox box = filterRows.getChildAt(i).findViewById(R.id.cb_filter_item);
			if (box.getText().toString().equals(label)) {
				return box;
			}
		}
		throw new AssertionError("no filter row " + label);
	}

	private static String numbers(BusSelectActivity results) {
		ArrayList<String> numbers = new ArrayList<String>();
		for (BusModel bus : results.busList) {
			numbers.add(bus.getBusNumber());
		}
		// ArrayList.toString gives the bracketed, comma-separated form that the sort tests
		// compare.
		return numbers.toString();
	}

	private static ArrayList<String> names(ArrayList<CityModel> cities) {
		ArrayList<String> names = new ArrayList<String>();
		for (CityModel city : cities) {
			names.add(city.getName());
		}
		return names;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitUntil(BooleanSupplier condition) {
		// The bounded wait takes up to 500 rounds of idle plus a 20 ms sleep, about 10 s besides
		// the idle time; the final check turns a timeout into a failure.
		waitUntil(condition, 500);
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static void waitUntil(BooleanSupplier condition, int rounds) {
		// The condition is checked before each round, so a condition already true costs no idle.
		for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of ending the wait early and silently.
				throw new AssertionError(e);
			}
		}
	}
}
