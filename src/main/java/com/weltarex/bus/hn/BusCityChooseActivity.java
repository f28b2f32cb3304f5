/*
 * Lets the user pick a departure city, or an arrival city when the intent carries a non-blank
 * "from_city" extra. Loading runs as named background tasks: doTaskInBackground fills the task's
 * VersionInfo from CityDao according to the action name, and onTaskResult copies the result into
 * allCities, rebuilds the letter index and bar, and switches between the loading, reload and
 * no-data panels. If an arrival task succeeds with type -100, a second task reads the arrival
 * cities through getToCityList. A TextView overlay added to the window shows the current index
 * label while the list scrolls or a bar letter is tapped. It hides 800 ms after the last such
 * event.
 */
package com.weltarex.bus.hn;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.adapter.StationListAdapter;
import com.weltarex.bus.hn.database.CityDao;
import com.weltarex.bus.hn.helper.VersionInfo;
import com.weltarex.bus.hn.model.CityModel;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;

public class BusCityChooseActivity extends BaseActivity implements AbsListView.OnScrollListener {
	/**
	 * Task action names; the task callbacks compare them ignoring case.
	 */
	private static String FROM_CITY_TASK = "load_from_city_data";
	static String TO_CITY_TASK = "load_to_city_data";
	private static String LOCAL_TO_CITY_TASK = "load_local_to_city_data";

	/**
	 * Index label of the top visible row at the previous scroll callback.
	 */
	private String lastLetter = "";

	/**
	 * The list the adapter is bound to. refreshCityList refills it in place, so the adapter keeps
	 * the same object and sees new rows after notifyDataSetChanged.
	 */
	ArrayList<CityModel> allCities;

	/**
	 * An empty value means departure mode; otherwise it is the departure city used to query
	 * arrival cities.
	 */
	String fromCity = "";

	StationListAdapter cityAdapter;

	/**
	 * 加载图标
	 */
	private LinearLayout reloadLayout, loadingLayout, noDataLayout;

	RelativeLayout clearLayout;

	/**
	 * 城市列表
	 */
	private ListView cityListView;

	/**
	 * 搜索框
	 */
	EditText cityEditText;

	private ImageButton clearButton;

	/**
	 * 后退图标
	 */
	private LinearLayout backLayout;

	/**
	 * 字母列表图标
	 */
	private LinearLayout letterContainer;

	private TextView positionIndicator;

	private TextView titleView;

	private boolean isResumed;

	private boolean indicatorShown;

	boolean cityListReady;

	// 设置字母栏
	private String[] letters;

	private WindowManager windowManager;

	private LayoutInflater inflater;

	/**
	 * 索引字母到列表位置的映射
	 */
	private HashMap<String, Integer> letterIndexMap = new HashMap<String, Integer>();

	/**
	 * Replaced with the list from each task result before it is copied into allCities.
	 */
	ArrayList<CityModel> cityList = new ArrayList<CityModel>();

	private Handler handler = new Handler();

	/**
	 * A single instance, so removeCallbacks can cancel a pending hide before a new one is posted.
	 */
	private HideIndicatorTask hideIndicatorTask = new HideIndicatorTask();

	private MyLetterListView letterListView;

	boolean isFromCity = true;

	View.OnClickListener clearClickListener = new BusCityClearClickListener(this);

	private TextWatcher searchWatcher = new BusCitySearchTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		findViews();
		setupListView();
		// This needs the inflater set in findViews, so it must run after it.
		addPositionIndicator();
		readFromCity();
		loadCityData();
		if (cityList.size() == 0) {
			onEmptyCities();
		}
	}

	private void loadCityData() {
		if (isFromCity) {
			// In departure mode no loading panel is shown before the task starts; in arrival mode
			// it is shown first.
			startTaskInternal(FROM_CITY_TASK, false, true, true);
		} else {
			showLoadingView();
			startTaskInternal(TO_CITY_TASK, false, true, false);
		}
	}

	/**
	 * Header rows are the cities whose name starts with "-". For example, "-A" at position 12 maps
	 * "A" to 12 and puts "A" on the bar. A four-character key keeps only its first two characters
	 * on the bar, and onLetterSelected must map such a label back to the full key.
	 */
	private void buildLetterIndex() {
		ArrayList<String> letterArray = new ArrayList<String>();
		CityModel city;
		letterIndexMap.clear();
		for (int i = 0; i < allCities.size(); i++) {
			city = allCities.get(i);
			if (city.getName().startsWith("-")) {
				String letter = city.getName().substring(1, city.getName().length());
				letterIndexMap.put(letter, i);
				if (letter.length() == 4) {
					letter = letter.substring(0, 2);
				}
				letterArray.add(letter);
			}
		}
		// 设置字母栏
		letters = new String[letterArray.size()];
		for (int i = 0; i < letterArray.size(); i++) {
			letters[i] = letterArray.get(i);
		}
		letterListView = new MyLetterListView(this, letters);
		letterListView.setOnLetterChangedListener(new LetterSelectListener());
		// Each rebuild replaces the letter bar view in the container.
		letterContainer.removeAllViews();
		letterContainer.addView(letterListView);
	}

	/**
	 * 修改城市列表
	 */
	final void refreshCityList() {
		if (allCities != null) {
			allCities.clear();
		}
		allCities.addAll(cityList);
	}

	private void findViews() {
		allCities = new ArrayList<CityModel>();
		reloadLayout = (LinearLayout) findViewById(R.id.ly_reload);
		loadingLayout = (LinearLayout) findViewById(R.id.ly_loading);
		noDataLayout = (LinearLayout) findViewById(R.id.city_choose_nodata);
		letterContainer = (LinearLayout) findViewById(R.id.ly_cityLetterListView);
		cityListView = (ListView) findViewById(R.id.station_list);
		cityEditText = (EditText) findViewById(R.id.city_et);
		clearButton = (ImageButton) findViewById(R.id.city_clear_ib);
		backLayout = (LinearLayout) findViewById(R.id.ly_back);
		clearLayout = (RelativeLayout) findViewById(R.id.city_clear);
		titleView = (TextView) findViewById(R.id.hear_title);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		cityEditText.addTextChangedListener(searchWatcher);
		cityEditText.setOnClickListener(new BusCitySearchClickListener(this));
		clearButton.setOnClickListener(clearClickListener);
		backLayout.setOnClickListener(new BusCityBackClickListener(this));
		reloadLayout.setOnClickListener(new BusCityReloadClickListener(this));
	}

	/**
	 * 读出始发地
	 */
	private void readFromCity() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && !bundle.isEmpty()) {
			fromCity = bundle.getString("from_city");
		}
		// A missing or blank extra selects departure mode.
		if (CommonUtils.isBlank(fromCity)) {
			isFromCity = true;
			titleView.setText("出发城市");
		} else {
			isFromCity = false;
			titleView.setText("到达城市");
		}
		cityEditText.requestFocus();
	}

	/**
	 * 设置城市列表
	 */
	private void setupListView() {
		cityListView.setItemsCanFocus(false);
		cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cityListView.setOnScrollListener(this);
		cityListView.setOnItemClickListener(new BusCityItemClickListener(this));
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cityEditText.getWindowToken(), 0);
	}

	/**
	 * The indicator is a window overlay flagged as not focusable and not touchable, so it floats
	 * over the list without taking input. onDestroy removes it from the window.
	 */
	public void addPositionIndicator() {
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		positionIndicator = (TextView) inflater.inflate(R.layout.list_position, null);
		positionIndicator.setVisibility(View.INVISIBLE);
		android.view.WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(positionIndicator, lp);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scroll callbacks that arrive while the screen is not resumed are ignored. The size check
		// keeps get(firstVisibleItem) from running on an empty list.
		if (isResumed && allCities.size() > 0) {
			String letter = allCities.get(firstVisibleItem).getIndexKey();

			// The first callback of a scroll only records the label. The indicator appears once a
			// later callback reports the same label as the one before it.
			if (!indicatorShown && letter.equals(lastLetter)) {
				indicatorShown = true;
				positionIndicator.setVisibility(View.VISIBLE);
			}
			// Each callback re-arms the 800 ms hide, so the indicator stays up while the list
			// moves and disappears 800 ms after the last callback.
			handler.removeCallbacks(hideIndicatorTask);
			handler.postDelayed(hideIndicatorTask, 800L);

			positionIndicator.setText(letter);
			lastLetter = letter;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any change of scroll state closes the soft keyboard.
		hideKeyboard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The overlay is hidden on pause, which also resets indicatorShown.
		hideIndicator();
		isResumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// windowManager is set only when the indicator is added, so this removes the overlay that
		// addPositionIndicator placed.
		if (windowManager != null) {
			windowManager.removeViewImmediate(positionIndicator);
		}
	}

	private void hideIndicator() {
		if (indicatorShown) {
			indicatorShown = false;
			positionIndicator.setVisibility(View.INVISIBLE);
		}
	}

	private class LetterSelectListener implements MyLetterListView.OnLetterChangedListener {

		@Override
		public void onLetterSelected(String s) {
			if (isFromCity) {
				trackEvent("bus_fromcity_navigation");
			} else {
				trackEvent("bus_tocity_navigation");
			}
			// A label made only of CJK characters gets "城市" appended to match its full header key,
			// undoing the two-character trim made in buildLetterIndex.
			if (s.matches("[\u4e00-\u9fa5]+$")) {
				s = s + "城市";
			}
			// A label with no header entry is ignored, and the list does not move.
			if (letterIndexMap.get(s) != null) {
				int pos = letterIndexMap.get(s);
				cityListView.setSelection(pos);
				positionIndicator.setText(s);
				positionIndicator.setVisibility(View.VISIBLE);
				indicatorShown = true;
				handler.removeCallbacks(hideIndicatorTask);
				handler.postDelayed(hideIndicatorTask, 800L);
			}
		}
	}

	private final class HideIndicatorTask implements Runnable {

		@Override
		public void run() {
			hideIndicator();
		}
	}

	private void onEmptyCities() {

	}

	@Override
	protected void onTaskSuccess(String action, VersionInfo data) {
		super.onTaskSuccess(action, data);
		if (action.equalsIgnoreCase(TO_CITY_TASK)) {
			// A type of -100 from the arrival task switches to loading the arrival cities through
			// LOCAL_TO_CITY_TASK.
			if (data.getType() == -100) {
				showLoadingView();
				startTaskInternal(LOCAL_TO_CITY_TASK, false, false, true);
			}
		}
	}

	@Override
	protected void doTaskInBackground(String action, VersionInfo data) {
		// Any exception is printed and swallowed, and this method then sets no data.
		super.doTaskInBackground(action, data);
		try {
			if (action.equalsIgnoreCase(FROM_CITY_TASK)) {
				data.setData(new CityDao().getFromCityList());
			} else if (action.equalsIgnoreCase(TO_CITY_TASK)) {
				showProgressMessage("正在加载到达城市");
				data.setData(new CityDao().loadToCities(fromCity, true));
			} else if (action.equalsIgnoreCase(LOCAL_TO_CITY_TASK)) {
				data.setData(new CityDao().getToCityList(fromCity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onTaskResult(String action, VersionInfo data) {
		super.onTaskResult(action, data);
		// An empty local arrival list shows the reload panel; an empty list from the other tasks
		// shows the no-data panel. Null data leaves the panels as they are.
		if (action.equalsIgnoreCase(LOCAL_TO_CITY_TASK)) {
			if (data.getData() != null) {
				cityList = (ArrayList<CityModel>) data.getData();
				if (cityList != null && cityList.size() > 0) {
					updateCityViews();
					showList();
				} else {
					showReload();
				}
			}
		} else {
			if (data.getData() != null) {
				cityList = (ArrayList<CityModel>) data.getData();
				if (cityList.size() > 0) {
					updateCityViews();
					showList();
				} else {
					showNoData();
				}
			}
		}
	}

	/**
	 * allCities must be refilled before buildLetterIndex reads it. The adapter is created on the
	 * first result and only notified after that.
	 */
	private void updateCityViews() {
		refreshCityList();
		buildLetterIndex();
		if (cityAdapter == null) {
			cityAdapter = new StationListAdapter(this, allCities);
			cityListView.setAdapter(cityAdapter);
		} else {
			cityAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载列表
	 */
	public void showLoadingView() {
		reloadLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示列表
	 */
	public void showList() {
		reloadLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示重新加载
	 */
	public void showReload() {
		reloadLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示无数据
	 */
	public void showNoData() {
		reloadLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
	}
}
