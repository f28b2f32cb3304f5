/*
 * Exercises the app's API classes directly against BusServer, with no screens involved: city and
 * bus search, seat counts through booking and cancelling, login by password and by SMS code,
 * account creation for a new mobile, value encryption, text decoding, and the dictionary and
 * passenger-check calls. Each test starts the server first and then chains API results. Login
 * supplies the credentials that the order and user calls take, and bus lookups supply the station
 * and hashkey that seat checks need. Every booking uses DAY, so all lookups and orders in one run
 * refer to the same date.
 */
package com.weltarex.bus.hn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.weltarex.bus.hn.api.DictApi;
import com.weltarex.bus.hn.api.OrderApi;
import com.weltarex.bus.hn.api.ProductApi;
import com.weltarex.bus.hn.api.UserApi;
import com.weltarex.bus.hn.api.AccountApi;
import com.weltarex.bus.hn.bean.ItemList;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.bean.RouteInfo;
import com.weltarex.bus.hn.bean.Schedule;
import com.weltarex.bus.hn.helper.JsonUtil;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.model.BusOrderDetailModel;
import com.weltarex.bus.hn.model.CityModel;
import com.weltarex.bus.hn.model.ContactInfo;
import com.weltarex.bus.hn.model.OrderModel;
import com.weltarex.bus.hn.model.SubmitOrderModel;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.StringCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BusServer;

/** The app's own api classes against the replacement server (stubserver.BusServer). */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {

	// three days ahead: inside the bookable period, every bus still to leave
	static final String DAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));

	/**
	 * Runs before every test, so each test has the server up whatever order JUnit picks.
	 */
	@Before
	public void startServer() {
		BusServer.start();
	}

	/**
	 * Finds a bus by number among the route's results for DAY. A number that is not listed fails
	 * the test, with that number as the message, rather than returning null.
	 */
	private static BusModel bus(String from, String to, String number) throws Exception {
		for (BusModel b : new ProductApi().getBusList(from, to, DAY).getData()) {
			if (b.getBusNumber().equals(number)) {
				return b;
			}
		}
		throw new AssertionError(number);
	}

	/**
	 * Logs in the seeded account; the assertion message carries the server's text when the status
	 * is not 1. The result's getOrderNo and getOrderDate act as the account's mobile and password
	 * in every later call, as the re-login in loginByPasswordAndByCode shows.
	 */
	private static OrderInfo login() {
		ApiResult<OrderInfo> r = new AccountApi().login("13800138000", "abc123");
		assertEquals(r.getMessage(), 1, r.getStatus());
		return r.getData();
	}

	/**
	 * Builds an adult order for DAY from a listed bus, copying its stations and departure time.
	 * Each identity string is "name;document type;number", and the count set here always equals
	 * the array length.
	 */
	private static SubmitOrderModel order(BusModel b, String... identities) {
		SubmitOrderModel m = new SubmitOrderModel();
		m.setBusNumber(b.getBusNumber());
		m.setFromCityName(b.getFromCityName());
		m.setToCityName(b.getToCityName());
		m.setFromStationName(b.getFromStationName());
		m.setToStationName(b.getToStationName());
		m.setTicketDate(DAY);
		m.setTicketTime(b.getFromTime());
		m.setContactName("张三");
		m.setContactMobile("13800138000");
		m.setTicketType("成人票");
		m.setIdentityInfo(identities);
		m.setIdentityInfoCount(identities.length);
		return m;
	}

	@Test
	public void searchCitiesAndBuses() throws Exception {
		// addGatewayParams returns the departure cities here; the first one must be the city the
		// other tests start from.
		ArrayList<CityModel> from = new ProductApi().addGatewayParams().getData();
		assertEquals("郑州", from.get(0).getName());
		boolean kaifeng = false;
		for (CityModel c : new ProductApi().getToCityList("郑州").getData()) {
			// Name and pinyin must both match on the same entry; |= keeps the flag once any entry
			// has matched.
			kaifeng |= c.getName().equals("开封") && c.getPinyin().equals("kaifeng");
		}
		assertTrue(kaifeng);
		BusModel b = bus("郑州", "开封", "ZZ004");
		assertEquals("郑州汽车中心站", b.getFromStationName());
		assertEquals(1, b.getBookable());
		ApiResult<BusModel> detail = new ProductApi().getBusDetail("郑州", "开封", "郑州汽车中心站", "ZZ004", DAY);
		assertTrue(detail.getData().getSupportPassengerTypes().contains("身份证"));
		// A date long past still lists the route, but its bus comes back with bookable 0.
		ApiResult<ArrayList<BusModel>> past = new ProductApi().getBusList("郑州", "许昌", "2000-01-01");
		assertEquals(0, past.getData().get(0).getBookable());
	}

	@Test
	public void addListAndCancelOrderFreesSeats() throws Exception {
		OrderInfo user = login();
		BusModel before = bus("郑州", "洛阳", "ZZ002");
		// Reads the remaining seats through checkBook with the bus's hashkey before booking; the
		// later reads are compared with this number.
		int seats = new OrderApi().checkBook("郑州", "洛阳", before.getFromStationName(), "ZZ002", before.getHashkey(), DAY).getData().getYupiaoCnt();

		// Two passengers with different document types, so the order takes two seats.
		ApiResult<OrderModel> added = new OrderApi().addOrder(user.getOrderNo(), user.getOrderDate(),
				order(before, "张三;身份证;410102199001011234", "李四;护照;E12345678"));
		assertEquals(added.getMessage(), 1, added.getStatus());
		String number = added.getData().getOrderNumber();
		// Seats drop by exactly the passenger count once the order is placed.
		assertEquals(seats - 2, new OrderApi().checkBook("郑州", "洛阳", before.getFromStationName(), "ZZ002", before.getHashkey(), DAY).getData().getYupiaoCnt());

		BusOrderDetailModel detail = new OrderApi().getOrderDetail(user.getOrderNo(), user.getOrderDate(), number).getData();
		assertEquals("等待支付", detail.getOrderState());
		assertEquals("108", detail.getTotalFee()); // (52 + service 2) x 2
		assertEquals(2, detail.getTicketInfo().size());
		assertEquals("李四", detail.getTicketInfo().get(1).getIdentityName());
		boolean listed = false;
		// Lists orders over a very wide date range with a page size of 300, so a fresh order
		// should appear on the first page.
		for (BusOrderDetailModel o : new OrderApi().getOrderList(user.getOrderNo(), user.getOrderDate(), "2000-01-01", "2999-01-01", "300", "1").getData()) {
			listed |= o.getOrderNumber().equals(number);
		}
		assertTrue(listed);

		// Cancelling returns both seats and marks the order cancelled; a second cancel of the same
		// order is refused with status 0.
		ApiResult<String> cancel = new OrderApi().cancelOrder(user.getOrderNo(), user.getOrderDate(), number, "2026-01-01 00:00:00");
		assertEquals(1, cancel.getStatus());
		assertEquals(seats, new OrderApi().checkBook("郑州", "洛阳", before.getFromStationName(), "ZZ002", before.getHashkey(), DAY).getData().getYupiaoCnt());
		assertEquals("已取消", new OrderApi().getOrderDetail(user.getOrderNo(), user.getOrderDate(), number).getData().getOrderState());
		assertEquals(0, new OrderApi().cancelOrder(user.getOrderNo(), user.getOrderDate(), number, "2026-01-01 00:00:00").getStatus());
	}

	@Test
	public void soldOutBusRefusesOrder() throws Exception {
		OrderInfo user = login();
		BusModel b = bus("郑州", "开封", "ZZ004"); // 3 seats
		// The count the listing shows, which the refusal message must quote.
		int left = Integer.parseInt(b.getOrderTicketCount());
		String[] four = {"a;身份证;1", "b;身份证;2", "c;身份证;3", "d;身份证;4"};
		// Four passengers ask for more seats than are left, so addOrder returns status 0 instead
		// of an order.
		ApiResult<OrderModel> r = new OrderApi().addOrder(user.getOrderNo(), user.getOrderDate(), order(b, four));
		assertEquals(0, r.getStatus());
		assertEquals("余票不足，仅剩" + left + "张", r.getMessage());
		// A wrong password in the credential slot makes addOrder fail as well.
		assertEquals(0, new OrderApi().addOrder("13800138000", "wrong", order(b, "a;身份证;1")).getStatus());
	}

	@Test
	public void loginByPasswordAndByCode() throws Exception {
		OrderInfo user = login();
		assertEquals("13800138000", user.getOrderNo());
		// the app logs in again at launch with the passWord the server gave it
		assertEquals(1, new AccountApi().login(user.getOrderNo(), user.getOrderDate()).getStatus());
		ApiResult<OrderInfo> wrong = new AccountApi().login("13800138000", "abc124");
		assertEquals(0, wrong.getStatus());
		assertEquals("密码错误", wrong.getMessage());

		// The server prints the SMS to standard output. The output is captured as UTF-8, and
		// finally restores the original stream even if sending throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		ApiResult<Integer> sent;
		try {
			sent = new AccountApi().sendLoginCode("13912340000");
		} finally {
			System.setOut(out);
		}
		assertEquals(sent.getMessage(), 1, sent.getStatus());
		// Pulls the six-digit code out of the printed line; the find assertion shows the whole
		// output when it is missing.
		Matcher m = Pattern.compile("SMS to 13912340000: 验证码 (\\d{6})").matcher(printed.toString("UTF-8"));
		assertTrue(printed.toString("UTF-8"), m.find());
		// The wrong code is built to differ from the real one: "000000", unless that is the real
		// code, in which case "111111".
		ApiResult<OrderInfo> bad = new AccountApi().loginWithCode("13912340000", "000000".equals(m.group(1)) ? "111111" : "000000");
		assertEquals("验证码错误或已过期", bad.getMessage());
		ApiResult<OrderInfo> ok = new AccountApi().loginWithCode("13912340000", m.group(1));
		assertEquals(1, ok.getStatus());
		// The credentials from the code login are accepted by the common-users call.
		assertEquals(1, new UserApi().getCommonUsers(ok.getData().getOrderNo(), ok.getData().getOrderDate()).getStatus());
	}

	@Test
	public void guestMobileGetsAccount() throws Exception {
		// Status -1 means the mobile had no account, so the server created one and returned its
		// credentials.
		ApiResult<OrderInfo> created = new UserApi().checkUserExists("13700001111");
		assertEquals(-1, created.getStatus());
		OrderInfo u = created.getData();
		assertEquals("13700001111", u.getOrderNo());
		// the server encrypted mobile and pwd, the app decrypted them: the pair logs in
		assertEquals(1, new AccountApi().login(u.getOrderNo(), u.getOrderDate()).getStatus());
		// The second check finds the account and returns status 1.
		assertEquals(1, new UserApi().checkUserExists("13700001111").getStatus());

		ApiResult<ArrayList<Passenger>> common = new UserApi().getCommonUsers("13800138000", login().getOrderDate());
		// In Passenger, getPhone holds the person's name and getIdNumber holds the document type,
		// matching how savePassenger in BookingJobsTest stores them.
		assertEquals("张三", common.getData().get(0).getPhone());
		assertEquals("身份证", common.getData().get(0).getIdNumber());
	}

	@Test
	public void encryptedValuesRoundTrip() {
		// The ciphertext must differ from the input and must decrypt back under the same key name.
		String enc = BusAppUtils.encryptValue("userName", "13800138000");
		assertNotEquals("13800138000", enc);
		assertEquals("13800138000", BusAppUtils.decryptValue("userName", enc));
		assertEquals("", BusAppUtils.encryptValue("userName", ""));
	}

	@Test
	public void textIsDecodedWhole() throws Exception {
		// a reply whose content type names no charset is read as UTF-8
		BasicHttpResponse reply = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		reply.setEntity(new ByteArrayEntity("{\"message\":\"成功\"}".getBytes("UTF-8"), ContentType.create("application/json")));
		// Builds the handler from its class name through ReflectionHelpers, which calls the
		// constructor whatever its access.
		ResponseHandler<?> handler = (ResponseHandler<?>) ReflectionHelpers.callConstructor(Class.forName("com.weltarex.bus.hn.util.ResponseStringHandler"));
		assertEquals("{\"message\":\"成功\"}", handler.handleResponse(reply));
		// asset text longer than the 1024-byte read buffer, a character across its boundary
		String text = String.join("", Collections.nCopies(400, "元旦"));
		assertEquals(text, CommonUtils.readStreamToString(new ByteArrayInputStream(text.getBytes())));
		assertEquals(text, JsonUtil.readStreamToString(new ByteArrayInputStream(text.getBytes())));
		// utf8Text must leave text mixing ASCII, CJK and an accented Latin letter unchanged.
		assertEquals("Bus 汽车 é", StringCodec.utf8Text("Bus 汽车 é"));
		// UTF-8 bytes read as ISO-8859-1 become one character per byte; fixLatin1Mojibake must
		// rebuild the original two characters.
		assertEquals("汽车", StringCodec.fixLatin1Mojibake(new String("汽车".getBytes("UTF-8"), "ISO-8859-1")));
	}

	@Test
	public void configDictionaryAndPassengerCheck() throws Exception {
		DictApi api = new DictApi();
		boolean help = false;
		// The "hash" list names the dictionary categories: one entry has the code "ark.help" and
		// the title "hash".
		for (ContactInfo c : api.getDictList("hash").getData()) {
			help |= c.getCode().equals("ark.help") && c.getTitle().equals("hash");
		}
		assertTrue(help);
		String helpUrl = null;
		// In the "ark.help" category, the entry coded "busHelp" carries the help page address in
		// its type field.
		for (ContactInfo c : api.getDictList("ark.help").getData()) {
			if (c.getCode().equals("busHelp")) {
				helpUrl = c.getType();
			}
		}
		assertEquals("http://127.0.0.1:8731/page/help.html", helpUrl);

		// validateContacts takes Schedule items in which trainNo holds the name, arriveTime the ID
		// number and startTime "1".
		ItemList request = new ItemList();
		request.setItems(new ArrayList<Schedule>());
		// The two numbers differ only in the final check digit, so at most one of them can be
		// valid.
		for (String id : new String[] {"410102199001011234", "410102199001011235"}) {
			Schedule s = new Schedule();
			s.setTrainNo("张三");
			s.setArriveTime(id);
			s.setStartTime("1");
			request.getItems().add(s);
		}
		ApiResult<RouteInfo> checked = new AccountApi().validateContacts(request);
		assertTrue(checked.isSuccess());
		// A result seat's price is "true" for an accepted number; the second number must not get
		// it.
		assertEquals("true", checked.getData().getSeats().get(0).getPrice());
		assertFalse(checked.getData().getSeats().get(1).getPrice().equals("true"));
	}
}
