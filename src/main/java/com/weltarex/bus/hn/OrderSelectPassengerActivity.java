/*
 * Lets the user pick passengers for an order, or a single ticket fetcher when no ticket count is
 * passed in, from the locally stored passenger list. It then has the server check identities that
 * are not yet verified before handing the choice back. onCreate binds views and reads the intent
 * extras. The list comes from PassengerDao, or from the server through the loadTaskKey background
 * task when it is empty and a user is logged in. The selection is held as selectedNames
 * (getSeatText values) and shared with PassengerAdapter. Confirming builds validateRequest and
 * runs validateTaskKey, and handleValidateResult then either returns the selection or reports the
 * failed names.
 */
package com.weltarex.bus.hn;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.hn.api.UserApi;
import com.weltarex.bus.hn.api.AccountApi;
import com.weltarex.bus.hn.bean.ItemList;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.bean.RouteInfo;
import com.weltarex.bus.hn.bean.Schedule;
import com.weltarex.bus.hn.bean.SeatInfo;
import com.weltarex.bus.hn.database.DictDao;
import com.weltarex.bus.hn.database.PassengerDao;
import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.helper.VersionInfo;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.ChannelType;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.NameComparator;
import com.weltarex.bus.hn.widget.PassengerAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class OrderSelectPassengerActivity extends BaseActivity {

	private LinearLayout backLayout;
	private LinearLayout okLayout;
	private LinearLayout reloadLayout;
	private LinearLayout statusInfoLayout;
	private LinearLayout loadingLayout;
	private RelativeLayout addLayout;
	private RelativeLayout editLayout;
	private RelativeLayout supportLayout;
	private RelativeLayout bottomLayout;
	private ImageView expandIcon;
	private ImageView editIcon;
	private TextView supportsText;
	private TextView titleText;
	private TextView addPassengerText;
	private TextView editText;

	private PassengerAdapter passengerAdapter;
	private ListView passengerListView;
	private ScrollView bottomScroller;

	/**
	 * The full stored list. It is replaced by a new list every time sortSupportedPassengers runs,
	 * so supported adult passengers come first.
	 */
	private ArrayList<Passenger> allPassengers = new ArrayList<Passenger>();
	/**
	 * The list received in the intent only seeds selectedNames and is then discarded. On confirm
	 * the list is rebuilt from allPassengers.
	 */
	ArrayList<Passenger> selectedPassengers = new ArrayList<Passenger>();
	/**
	 * The selection, keyed by getSeatText. This same list is handed to the adapter and is edited
	 * by onActivityResult, deletePassenger and the incoming intent list.
	 */
	ArrayList<String> selectedNames = new ArrayList<String>();
	private PassengerDao passengerDao = new PassengerDao();
	/**
	 * Read from the "supportPassengerTypes" extra. When it is null, no passenger is excluded while
	 * sorting and no support note is shown.
	 */
	ArrayList<String> passengerTypes;
	/**
	 * True only when "orderTicketCount" is all digits. When it is false, the screen works as a
	 * single ticket-fetcher picker.
	 */
	boolean hasMaxCount;
	/**
	 * Both task keys are matched by string in doTaskInBackground and onTaskResult, so they must
	 * stay distinct.
	 */
	private final String loadTaskKey = "loadPassengerList";
	private final String validateTaskKey = "validate_passenger";
	/**
	 * Built by buildValidateRequest just before validatePassengers starts the task, and read later
	 * on the background thread.
	 */
	private ItemList validateRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_select_passenger);
		bindViews();
		bindListeners();
		// Must run after bindViews, because it changes the visibility and layout of the bound
		// views.
		loadIntentData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.ly_back);
		addLayout = (RelativeLayout) findViewById(R.id.rl_add);
		editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
		editIcon = (ImageView) findViewById(R.id.img_edit);
		editText = (TextView) findViewById(R.id.txt_edit);
		supportLayout = (RelativeLayout) findViewById(R.id.rl_support);
		okLayout = (LinearLayout) findViewById(R.id.ly_ok);
		supportsText = (TextView) findViewById(R.id.txt_supports);
		addPassengerText = (TextView) findViewById(R.id.add_passenger);
		titleText = (TextView) findViewById(R.id.hear_title);
		statusInfoLayout = (LinearLayout) findViewById(R.id.ll_status_info);
		expandIcon = (ImageView) findViewById(R.id.img_expand);
		bottomScroller = (ScrollView) findViewById(R.id.scroller_bottom);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		reloadLayout = (LinearLayout) findViewById(R.id.passenger_select_reload);
		loadingLayout = (LinearLayout) findViewById(R.id.passenger_select_loading);
		passengerListView = (ListView) findViewById(R.id.passenger_list);

	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		okLayout.setOnClickListener(this);
		reloadLayout.setOnClickListener(this);
		statusInfoLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		// The adapter is created up front because onClick and onKeyDown call getMode on it before
		// any data loads.
		passengerAdapter = new PassengerAdapter(this);
		passengerListView.setAdapter(passengerAdapter);
	}

	@SuppressWarnings("unchecked")
	private void loadIntentData() {
		Object bs = getIntent().getExtras().get("selectPassengerList");
		if (bs != null) {
			// Only the names are kept. selectedPassengers is then reset to empty, so a confirm
			// always rebuilds it from the current allPassengers.
			selectedPassengers = (ArrayList<Passenger>) bs;
			for (Passenger p : selectedPassengers) {
				selectedNames.add(p.getSeatText());
			}
			selectedPassengers = new ArrayList<Passenger>();
		}
		chooseFetcher = getIntent().getBooleanExtra("chooseFetcher", false);
		passengerTypes = (ArrayList<String>) getIntent().getExtras().get(
				"supportPassengerTypes");
		String count = getIntent().getStringExtra("orderTicketCount");
		// For example, "3" caps the selection at 3 and sets hasMaxCount. Any non-digit value
		// leaves the field default of 5 and clears hasMaxCount.
		if (CommonUtils.isDigits(count)) {
			maxTicketCount = Integer.parseInt(count);
			hasMaxCount = true;
		} else {
			hasMaxCount = false;
		}
		statusInfoLayout.setVisibility(View.GONE);
		bottomScroller.setVisibility(View.GONE);
		// The status panel and scroller are hidden, so the bottom bar is fixed at 60dp.
		ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
		params.height = CommonUtils.dpToPx(this, 60.0F);
		bottomLayout.setLayoutParams(params);
		if (passengerTypes != null) {
			supportLayout.setVisibility(View.VISIBLE);
			String text = "";
			String temp = "";
			// Joins the types with "、", so ["A","B"] gives "A、B". The child-ticket note is added
			// on a second line only when it is not blank.
			for (String tp : passengerTypes) {
				text += temp + tp;
				temp = "、";
			}
			String childDesc = BusAppUtils.getChildTicketDesc();
			if (CommonUtils.isBlank(childDesc)) {
				supportsText.setText(String.format("＊该车次仅支持%s", text));
			} else {
				supportsText.setText(String.format("＊该车次仅支持%s\n＊%s", text,
						childDesc));
			}
		}
		if (hasMaxCount == false) {
			titleText.setText("选择取票人");
			addPassengerText.setText("添加新取票人");
		}
		allPassengers = passengerDao.getByUser(ChannelType.weltarex.name());
		// With an empty local list, a server fetch happens only for a logged-in user. Otherwise
		// the loading views are hidden and the list stays empty.
		if (allPassengers != null && allPassengers.size() != 0) {
			refreshPassengerList();
		} else {
			if (app.getUserInfo() != null) {
				// 当本地没有获取到任何联系人的时候且用户已经登录过, 则尝试从服务器拉取联系人
				fetchPassengersFromServer();
			} else {
				hideLoadingViews();
			}
		}
	}

	private boolean chooseFetcher = false;
	/**
	 * Field initializers run before onCreate, so 5 is the cap whenever the count extra is not all
	 * digits.
	 */
	private int maxTicketCount = 5;

	/**
	 * Every reload path ends here. It hides the loading and reload panels, re-sorts, then pushes
	 * the current selection and limits into the adapter.
	 */
	final void refreshPassengerList() {
		hideLoadingViews();
		sortSupportedPassengers();
		if (passengerAdapter == null) {
			passengerAdapter = new PassengerAdapter(this);
		}
		passengerAdapter.updateData(allPassengers, selectedNames,
				passengerTypes, chooseFetcher, maxTicketCount);
	}

	/**
	 * Puts the adult-ticket passengers whose getIdNumber value is in passengerTypes first, keeping
	 * their relative order, and everyone else after. A null passengerTypes supports every type,
	 * as in the adapter.
	 */
	private void sortSupportedPassengers() {
		ArrayList<Passenger> supportedPassengers = new ArrayList<Passenger>();
		ArrayList<Passenger> remainPassengers = new ArrayList<Passenger>();
		for (Passenger p : allPassengers) {
			String type = p.getIdNumber();
			if (p.getTicketType().equals("成人票")
					&& (passengerTypes == null || passengerTypes.contains(type))) {
				supportedPassengers.add(p);
			} else {
				remainPassengers.add(p);
			}
		}
		// allPassengers is replaced rather than sorted in place. For example, [child C, adult A
		// with an unsupported type, adult B] becomes [B, C, A].
		allPassengers = supportedPassengers;
		allPassengers.addAll(remainPassengers);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ly_back:
			finish();
			break;
		case R.id.rl_edit:
			// An empty list ignores the edit toggle unless edit mode is already on, so the user
			// can always leave edit mode.
			if ((allPassengers == null || allPassengers.size() <= 0)
					&& passengerAdapter.getMode() != 1) {
				break;
			}
			// Each toggle installs a fresh adapter. Mode 1 is edit mode and gets the delete and
			// select listeners. Mode 0 is plain selection without them.
			if (passengerAdapter.getMode() == 0) {
				passengerAdapter = new PassengerAdapter(this);
				CommonUtils.setBackgroundRes(this, editIcon,
						R.drawable.ico_edit_selected);
				CommonUtils.setBackgroundRes(this, editLayout,
						R.drawable.bg_edit_passenger);
				editText.setText("完成");
				editText.setTextColor(Color.parseColor("#ffffff"));
				passengerAdapter.setMode(1);
				passengerListView.setAdapter(passengerAdapter);
				passengerAdapter.updateData(allPassengers, selectedNames,
						passengerTypes, chooseFetcher, maxTicketCount);
				passengerAdapter
						.setPassengerDeleteListener(new PassengerDeleteListener(
								this));
				passengerAdapter
						.setPassengerSelectListener(new PassengerSelectListener(
								this));
			} else {
				passengerAdapter = new PassengerAdapter(this);
				CommonUtils.setBackgroundRes(this, editIcon,
						R.drawable.ico_edit);
				CommonUtils.setBackgroundRes(this, editLayout,
						R.drawable.bg_add_passenger);
				editText.setText("编辑");
				editText.setTextColor(Color.parseColor("#666666"));
				passengerAdapter.setMode(0);
				passengerListView.setAdapter(passengerAdapter);
				passengerAdapter.updateData(allPassengers, selectedNames,
						passengerTypes, chooseFetcher, maxTicketCount);
			}
			break;
		case R.id.ly_ok:
			if (selectedNames == null || selectedNames.size() == 0) {
				if (chooseFetcher) {
					showMessage("请选择取票人");
				} else {
					showMessage("请选择乘客");
				}
				return;
			}
			// Rebuilt in allPassengers order, so names no longer in the stored list drop out. If
			// nothing matches, the same "please select" message is shown.
			selectedPassengers = new ArrayList<Passenger>();
			for (Passenger p : allPassengers) {
				if (selectedNames.contains(p.getSeatText())) {
					selectedPassengers.add(p);
				}
			}
			if (selectedPassengers == null || selectedPassengers.size() == 0) {
				if (chooseFetcher) {
					showMessage("请选择取票人");
				} else {
					showMessage("请选择乘客");
				}
				return;
			} else {
				if (selectedPassengers.size() > maxTicketCount) {
					Toast.makeText(
							this,
							String.format(
									"该车次最多代购%s张票，您已有%s位乘客，请分多次下单", maxTicketCount,
									selectedNames.size()), Toast.LENGTH_LONG).show();
					return;
				}
				// After sorting by NameComparator, the guardian is the first selected passenger
				// without a child ticket. Student and disabled-veteran tickets are rewritten to
				// adult on the same objects held in allPassengers. For example, sorted [child X,
				// student Y, adult Z] makes Y the guardian and counts one child.
				Passenger guardian = new Passenger();
				ArrayList<Passenger> childs = new ArrayList<Passenger>();
				boolean hasNoAuto = true;
				Collections.sort(selectedPassengers, new NameComparator());
				int childTicketCount = 0;
				for (int i = 0; i < selectedPassengers.size(); i++) {
					Passenger passenger = selectedPassengers.get(i);
					if (passenger.getTicketType().equals("学生票")
							|| passenger.getTicketType().equals("残疾军人、伤残人民警察票")) {
						passenger.setTicketType("成人票");
						if (hasNoAuto) {
							guardian = passenger;
							hasNoAuto = false;
						}
					} else {
						if (passenger.getTicketType().equals("儿童票")) {
							childs.add(passenger);
							childTicketCount += 1;
						} else {
							if (hasNoAuto) {
								guardian = passenger;
								hasNoAuto = false;
							}
						}
					}
				}
				// A selection made only of child tickets is rejected, so guardian
				// is always a real selected passenger after this point.
				if (selectedPassengers.size() == childTicketCount) {
					showMessage("儿童不能单独出行，请添加同行成人");
					return;
				}

				// Children get the guardian's data before the check below, so only a guardian with
				// an empty getDecodedIdNumber makes a child fail. The message names the passenger
				// by getPhone.
				for (Passenger p : selectedPassengers) {
					if (p.getTicketType().equalsIgnoreCase("儿童票")) {
						// 儿童票使用第一位成人的信息
						p.setIdNumber(guardian.getIdNumber());
						p.setIdCode(guardian.getIdCode());
						p.setRemark(guardian.getPhone());
					}
					if (p.getDecodedIdNumber().equals("")) {
						showMessage("乘客:" + p.getPhone() + "   出生年月为空 ！");
						return;
					}
				}
				// The identity check returns the selection once the server accepts it.
				buildValidateRequest();
				validatePassengers(false);
			}
			break;
		case R.id.rl_add:
			// Opens the editor with no passenger, and onActivityResult handles what comes back.
			// Edit mode is switched off so the list returns to plain selection.
			BusNavigator.startPassengerEdit(this, null, passengerTypes,
					hasMaxCount);
			if (passengerAdapter != null && passengerAdapter.getMode() == 1) {
				resetEditMode();
			}
			break;
		case R.id.ll_status_info:
			// Toggles the bottom scroller and swaps the arrow icon to match.
			if (bottomScroller.getVisibility() == View.VISIBLE) {
				bottomScroller.setVisibility(View.GONE);
				expandIcon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ico_arr_up));
			} else {
				expandIcon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ico_arr_down));
				bottomScroller.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.passenger_select_reload:
			// The reload panel shows the spinner and reruns the load task. onTaskResult hides both
			// panels again.
			showLoadingView();
			fetchPassengersFromServer();
			break;
		default:
			break;
		}
	}

	private void returnSelectedPassengers() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Uses the same extra key this screen reads in loadIntentData, so a caller can pass the
		// result straight back on its next launch.
		bundle.putSerializable("selectPassengerList", selectedPassengers);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void resetEditMode() {
		passengerAdapter = new PassengerAdapter(this);
		CommonUtils.setBackgroundRes(this, this.editIcon, R.drawable.ico_edit);
		CommonUtils.setBackgroundRes(this, this.editLayout,
				R.drawable.bg_add_passenger);
		this.editText.setText("编辑");
		this.editText.setTextColor(Color.parseColor("#666666"));
		passengerAdapter.setMode(0);
		passengerListView.setAdapter(passengerAdapter);
		passengerAdapter.updateData(allPassengers, selectedNames,
				passengerTypes, chooseFetcher, maxTicketCount);
	}

	/**
	 * Deletes by getSeatNumber. On success the passenger leaves the selection, the list is
	 * reloaded from the database and redrawn. A null passenger counts as a failed delete.
	 */
	protected void deletePassenger(Passenger passenger) {
		boolean result = false;
		if (passenger != null) {
			result = passengerDao.deletePassenger(passenger.getSeatNumber());
		}
		String tip = "";
		if (result) {
			tip = "删除成功";
			selectedNames.remove(passenger.getSeatText());
			allPassengers = passengerDao.getByUser(ChannelType.weltarex.name());
			refreshPassengerList();
		} else {
			tip = "删除失败";
		}
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}

	private void validatePassengers(boolean refresh) {
		startTaskSilently(validateTaskKey, refresh);
	}

	/**
	 * Adds one Schedule per selected passenger, skipping children and those already recorded as
	 * verified in DictDao. Fields are reused: duration holds the decoded id number, trainNo the
	 * phone, arriveTime getIdCode, and startTime "1" when getIdNumber is "身份证", otherwise "2". If
	 * every passenger is skipped, the request is still sent with an empty list.
	 */
	private void buildValidateRequest() {
		validateRequest = new ItemList();
		ArrayList<Schedule> schedules = new ArrayList<Schedule>();
		for (Passenger p : selectedPassengers) {
			if (p.getTicketType().equals("儿童票") || isPassengerSaved(p)) {
				continue;
			}
			Schedule schedule = new Schedule();
			schedule.setDuration(p.getDecodedIdNumber());
			schedule.setToStation("");
			schedule.setTrainNo(p.getPhone());
			schedule.setArriveTime(p.getIdCode());
			if (p.getIdNumber().equals("身份证")) {
				schedule.setStartTime("1");
			} else {
				schedule.setStartTime("2");
			}
			schedules.add(schedule);
		}
		validateRequest.setItems(schedules);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_PASSENGER_SELECT comes back from adding a passenger. With a cap, a new one is
		// auto-selected only while under the limit; in fetcher mode the new one replaces the
		// previous choice.
		if (requestCode == BusNavigator.REQUEST_PASSENGER_SELECT) {
			if (resultCode == RESULT_OK) {
				Passenger newPassenger = null;
				if (data != null) {
					if (data.getSerializableExtra("passengerModel") != null) {
						newPassenger = (Passenger) data
								.getSerializableExtra("passengerModel");
						if (newPassenger != null
								&& CommonUtils.isNotBlank(newPassenger
										.getSeatText())) {
							if (hasMaxCount) {
								if (maxTicketCount > selectedNames.size()) {
									selectedNames.add(newPassenger
											.getSeatText());
								}
							} else {
								selectedNames.clear();
								selectedNames.add(newPassenger.getSeatText());
							}
						}
					}
				}
				// Both branches reload from the database, so edits made in the editor show up
				// after refreshPassengerList.
				allPassengers = passengerDao.getByUser(ChannelType.weltarex
						.name());
				// A passenger deleted in the editor leaves the selection.
				ArrayList<String> storedNames = new ArrayList<String>();
				for (Passenger p : allPassengers) {
					storedNames.add(p.getSeatText());
				}
				selectedNames.retainAll(storedNames);
				refreshPassengerList();
			}
		} else {
			// Any other request code adds the returned passenger to the selection, with no cap
			// check and without clearing.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					if (data.getSerializableExtra("passengerModel") != null) {
						Passenger newPassenger = (Passenger) data
								.getSerializableExtra("passengerModel");
						if (newPassenger != null
								&& CommonUtils.isNotBlank(newPassenger
										.getSeatText())) {
							selectedNames.add(newPassenger.getSeatText());
						}
					}
				}
				allPassengers = passengerDao.getByUser(ChannelType.weltarex
						.name());
				refreshPassengerList();
			}
		}
	}

	private void fetchPassengersFromServer() {
		startTaskSilently(loadTaskKey, false);
	}

	@Override
	protected void doTaskInBackground(String taskKey, VersionInfo versionInfo) {
		super.doTaskInBackground(taskKey, versionInfo);
		// Runs off the UI thread. The load task records its success flag with setForced, and the
		// validate task stores its ApiResult with setData. onTaskResult reads both.
		if (taskKey.equals(loadTaskKey)) {
			showProgressMessage("正在刷新乘客信息");
			boolean result = loadPassengersTask();
			versionInfo.setForced(result);
		} else if (taskKey.equals(validateTaskKey)) {
			showProgressMessage("正在验证乘客信息");
			AccountApi api = new AccountApi();
			ApiResult<RouteInfo> result = api.validateContacts(validateRequest);
			versionInfo.setData(result);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onTaskResult(String taskKey, VersionInfo versionInfo) {
		super.onTaskResult(taskKey, versionInfo);
		if (taskKey.equals(loadTaskKey)) {
			// A forced result also refreshes the list. hideLoadingViews hides the loading and reload
			// panels either way.
			if (versionInfo.isForced()) {
				refreshPassengerList();
				hideLoadingViews();
			}
			hideLoadingViews();
		} else if (taskKey.equals(validateTaskKey)) {
			// A null or unsuccessful response does nothing, so the user stays on the screen with
			// the selection unchanged.
			if (versionInfo.getData() != null) {
				ApiResult<RouteInfo> response = (ApiResult<RouteInfo>) versionInfo
						.getData();
				if (response.isSuccess()) {
					RouteInfo routeInfo = response.getData();
					handleValidateResult(routeInfo);
				}
			}
		}
	}

	private void handleValidateResult(RouteInfo routeInfo) {
		String invalid = "";
		String temp = "";
		// Seats with getRemaining of 1 are recorded as verified, so buildValidateRequest skips
		// them next time. A "false" price collects the seat name and removes the matching
		// passenger, matched by phone and getIdCode. For example, failing seats A and B give
		// "A,B".
		for (SeatInfo seat : routeInfo.getSeats()) {
			if (seat.getRemaining() == 1) {
				savePassengerVerification(seat);
			}
			if (seat.getPrice().equals("false")) {
				// "false"表示未经过验证
				invalid += temp + seat.getSeatName();
				temp = ",";
				for (Passenger p : selectedPassengers) {
					if (p.getPhone().equals(seat.getSeatName())
							&& p.getIdCode().equals(seat.getSeatCode())) {
						selectedPassengers.remove(p);
						// Stops at the first match so the list is not iterated further after being
						// changed.
						break;
					}
				}
			}
		}
		if (CommonUtils.isBlank(invalid)) {
			// Returns only when every seat passed. Otherwise the confirm dialog hands control to
			// PassengerConfirmListener.
			returnSelectedPassengers();
		} else {
			BusAppUtils.showConfirmDialog(this, "温馨提示", String.format(
					"乘客%s身份核验未通过,请检查姓名和证件是否一致,若仍无法通过,请持有效身份证件到车站售票 窗口核验",
					invalid), new PassengerConfirmListener(this));
			trackEvent("DGPS_shenfenheyan_fail");
		}
	}

	private void savePassengerVerification(SeatInfo seatInfo) {
		DictDao dao = new DictDao();
		// The key is name plus code, matching isPassengerSaved's getPhone plus getIdCode, because
		// the server echoes those values back as seat name and code.
		String key = seatInfo.getSeatName() + seatInfo.getSeatCode();
		String value = "1";
		dao.replaceDict("ppsg", key, value);
	}

	private boolean isPassengerSaved(Passenger passenger) {
		DictDao dao = new DictDao();
		String code = passenger.getPhone() + passenger.getIdCode();
		return dao.existsByCode(code);
	}

	/**
	 * Requires a logged-in session and calls the server with its order number and date. On success
	 * the server list is merged into the database and replaces allPassengers. Any exception yields
	 * false.
	 */
	private boolean loadPassengersTask() {
		boolean success = false;
		try {
			OrderInfo session = app.getUserInfo();
			if (session == null) {
				return success;
			}
			UserApi userApi = new UserApi();
			ApiResult<ArrayList<Passenger>> result = userApi.getCommonUsers(
					session.getOrderNo(), session.getOrderDate());
			if (result.isSuccess() && result.getData() != null) {
				PassengerDao dao = new PassengerDao();
				dao.mergePassengers(result.getData());
				allPassengers = result.getData();
				success = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return success;
	}

	public void hideLoadingViews() {
		this.reloadLayout.setVisibility(View.GONE);
		this.loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the loading panel and hides reload.
	 */
	public void showLoadingView() {
		this.reloadLayout.setVisibility(View.GONE);
		this.loadingLayout.setVisibility(View.VISIBLE);
	}

	public void showReload() {
		this.reloadLayout.setVisibility(View.VISIBLE);
		this.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onTaskSuccess(String taskKey, VersionInfo versionInfo) {
		// A result of type -100 shows the reload panel before the base class handles the result.
		if (versionInfo.getType() == -100) {
			showReload();
		}
		super.onTaskSuccess(taskKey, versionInfo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, the back key leaves edit mode instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && passengerAdapter != null && passengerAdapter.getMode() == 1) {
			resetEditMode();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
