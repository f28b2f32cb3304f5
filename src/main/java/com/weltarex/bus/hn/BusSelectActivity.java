/*
 * Shows the bus departures between two cities for one travel date, loaded in the background,
 * narrowed by departure-time and departure-station checkboxes, then sorted by time or price.
 * onCreate builds the views and three popups, then loadData runs the load_bus_list task.
 * onTaskResult stores the full reply in rawBusList, rebuilds the station options and calls
 * applyFilters, which writes the matching subset into busList and hands it to the adapter through
 * applySort. The selection sets, popups and views are package-visible fields shared with the
 * listener classes. checkBook runs the check_book task, which validates booking for selectedBus
 * and, if allowed, fetches its detail and opens order input.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltarex.bus.hn.adapter.BusResultAdapter;
import com.weltarex.bus.hn.api.OrderApi;
import com.weltarex.bus.hn.api.ProductApi;
import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.helper.VersionInfo;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.model.CheckBookModel;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.CalendarDialog;
import com.weltarex.bus.hn.widget.HeadListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

/**
 * 车次列表页：按出发时间、出发车站筛选，按发车时间、票价排序。
 */
public class BusSelectActivity extends BaseActivity {

    /**
     * Task action keys; doTaskInBackground and onTaskResult compare the action against them
     * case-insensitively to choose a branch.
     */
    static String loadBusListAction = "load_bus_list";
    private static String checkBookAction = "check_book";

    // ===== 头部 =====
    private TextView headerStationText;
    private TextView fromDateText;

    // ===== 主列表 =====
    HeadListView resultListView;
    /**
     * bindListeners replaces this with an adapter bound to busList; the no-argument instance only
     * keeps the field non-null until then.
     */
    private BusResultAdapter busAdapter = new BusResultAdapter();
    /**
     * Rows currently shown: the filtered and sorted subset of rawBusList. applyFilters replaces
     * this list object on each run, so the adapter has to be handed the new reference.
     */
    ArrayList<BusModel> busList = new ArrayList<>();

    // ===== 顶部功能条文字 =====
    TextView filterText;
    TextView stationText;
    TextView sortText;
    ImageView filterImage;
    ImageView filterStationImage;
    ImageView sortImage;

    // ===== 弹层内容容器 =====
    LinearLayout timeFilterContainer;
    LinearLayout stationFilterContainer;
    private View popupContentView;

    // ===== 筛选CheckBox =====
    HashSet<String> selectedTimeRanges = new HashSet<>();
    /**
     * Selected departure station names, with the same empty-means-all rule; a result from the map
     * page replaces the whole set with one name.
     */
    HashSet<String> selectedStations = new HashSet<>();
    /**
     * "不限" followed by the entries of filter_time_array, filled once in initViews.
     */
    private ArrayList<String> timeFilterOptions = new ArrayList<>();
    /**
     * Rebuilt from each loaded list in buildStationOptions, always with "不限" first.
     */
    private ArrayList<String> stationFilterOptions = new ArrayList<>();
    // 带坐标的车站，供地图页使用
    private ArrayList<BusModel> mappableBuses = new ArrayList<>();

    // ===== 状态与参数 =====
    private String fromCity;
    private String toCity;
    /**
     * Normalized server date, moved maxDayOffset days ahead in initViews.
     */
    private Calendar maxDate = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
    /**
     * Ticket sale period in days; passed to isDateBookable and used for the next-day arrow color.
     */
    private int maxDayOffset = BusAppUtils.getTicketPeriod();
    /**
     * Mutated in place by the previous/next buttons and the calendar result; every request formats
     * it with CommonUtils.formatDate.
     */
    Calendar travelDate;

    /**
     * Full list from the last successful load; filters read from it, so loosening a filter brings
     * rows back without a new request.
     */
    private ArrayList<BusModel> rawBusList = new ArrayList<>();

    /**
     * Booking target read by the check_book task; starts as an empty model.
     */
    BusModel selectedBus = new BusModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_select);

        // Order matters: findViews must run before initViews, which colors previousDayText and
        // nextDayText; initViews fills timeFilterOptions and initTimePopup creates the popup and
        // container before refreshTimeFilterViews renders them; bindListeners sets the adapter
        // before loadData's result can reach it.
        findViews();
        initViews();
        initTimePopup();
        initStationPopup();
        initSortPopup();
        refreshTimeFilterViews();
        bindListeners();
        loadData();
    }

    private TextView nextDayText;
    private TextView previousDayText;
    RadioGroup sortRadioGroup;
    private RadioButton sortByTicketPriceDescButton;
    private RadioButton sortByTicketPriceButton;
    private RadioButton sortByFromTimeDescButton;
    private RadioButton sortByFromTimeButton;

    private LinearLayout filterLayout;
    private LinearLayout filterStationLayout;
    private LinearLayout sortLayout;
    private LinearLayout backLayout;
    private LinearLayout preDateLayout;
    private LinearLayout nextDateLayout;
    private LinearLayout fromDateLayout;
    private ImageButton mapButton;

    private LinearLayout reloadLayout;
    private LinearLayout loadingLayout;
    private LinearLayout nodataLayout;

    private TextView nodataText;

    void findViews() {
        headerStationText = findViewById(R.id.header_station);
        fromDateText = findViewById(R.id.from_date);
        nodataText = findViewById(R.id.train_select_nodata_text);

        backLayout = findViewById(R.id.ly_back);
        preDateLayout = findViewById(R.id.ly_preDate);
        nextDateLayout = findViewById(R.id.ly_nextDate);
        fromDateLayout = findViewById(R.id.ly_fromDate);
        filterLayout = findViewById(R.id.ly_filter);
        filterStationLayout = findViewById(R.id.ly_filter_station);
        sortLayout = findViewById(R.id.ly_sort);

        resultListView = findViewById(R.id.result_list_view);

        filterText = findViewById(R.id.txt_filter);
        stationText = findViewById(R.id.txt_station);
        sortText = findViewById(R.id.txt_sort);

        previousDayText = findViewById(R.id.tv_previous_day);
        nextDayText = findViewById(R.id.tv_next_day);

        filterImage = findViewById(R.id.img_filter);
        sortImage = findViewById(R.id.img_sort);
        filterStationImage = findViewById(R.id.img_filter_station);

        reloadLayout = findViewById(R.id.train_select_reload);
        loadingLayout = findViewById(R.id.train_select_loading);
        nodataLayout = findViewById(R.id.train_select_nodata);
        View footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        mapButton = findViewById(R.id.btn_map);
        // The footer is added as not selectable, so tapping it is not delivered as an item click.
        resultListView.addFooterView(footerView, null, false);
    }

    // ===== 出发时间筛选弹层 =====
    PopupWindow timeFilterPopup;

    private void initTimePopup() {
        // popupContentView is shared by all three popup init methods; each overwrites it, so after
        // onCreate it refers to the sort popup's content.
        popupContentView = LayoutInflater.from(this).inflate(R.layout.layout_filter_by_from_time, null);
        timeFilterContainer = popupContentView.findViewById(R.id.ll_filterTime);
        // The 420dp height is only a starting value; refreshTimeFilterViews resizes the popup to
        // fit its options.
        timeFilterPopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(this, 420.0F), true);
        timeFilterPopup.setTouchable(true);
        timeFilterPopup.setFocusable(true);
        timeFilterPopup.setOutsideTouchable(true);
        timeFilterPopup.setOnDismissListener(new BusSelectFilterDismissListener(this));
        timeFilterPopup.setAnimationStyle(R.style.AnimationFade);
        // A non-null background drawable lets the popup dismiss on outside touches on older
        // platform versions.
        timeFilterPopup.setBackgroundDrawable(new ColorDrawable());
    }

    // ===== 站点筛选弹层 =====
    PopupWindow stationFilterPopup;

    private void initStationPopup() {
        popupContentView = LayoutInflater.from(this).inflate(R.layout.layout_filter_by_station, null);
        stationFilterContainer = popupContentView.findViewById(R.id.ll_filterStation);
        // Full width; onClick shows it anchored to the bottom of the screen.
        stationFilterPopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        stationFilterPopup.setTouchable(true);
        stationFilterPopup.setFocusable(true);
        stationFilterPopup.setOutsideTouchable(true);
        stationFilterPopup.setOnDismissListener(new BusSelectStationDismissListener(this));
        stationFilterPopup.setBackgroundDrawable(new ColorDrawable());
    }

    // ===== 排序弹层（layout_sort_bus.xml）=====
    PopupWindow sortPopup;

    private void initSortPopup() {
        popupContentView = LayoutInflater.from(this).inflate(R.layout.layout_sort_bus, null);
        // The content view is made focusable so it can receive the key events handled by the key
        // listener set at the end of this method.
        popupContentView.setFocusable(true);
        popupContentView.setFocusableInTouchMode(true);
        sortRadioGroup = popupContentView.findViewById(R.id.sort_radiogroup);
        sortByFromTimeButton = popupContentView.findViewById(R.id.sort_by_fromtime);
        sortByFromTimeDescButton = popupContentView.findViewById(R.id.sort_by_fromtime_desc);
        sortByTicketPriceButton = popupContentView.findViewById(R.id.sort_by_ticket_pice);
        sortByTicketPriceDescButton = popupContentView.findViewById(R.id.sort_by_ticket_pice_desc);

        // Checked before the change listener is attached, so the default choice does not trigger a
        // sort while views are built; applySort reads it later.
        sortByFromTimeButton.setChecked(true); // 默认按发车时间升序
        sortRadioGroup.setOnCheckedChangeListener(new BusSelectSortCheckListener(this));

        sortPopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dpToPx(this, 190.0F), true);
        sortPopup.setTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setOnDismissListener(new BusSelectSortDismissListener(this));
        sortPopup.setAnimationStyle(R.style.AnimationFade2);
        // No background drawable here; touch and key listeners are attached to the content view
        // below instead.
        sortPopup.setBackgroundDrawable(null);
        View contentView = sortPopup.getContentView();
        contentView.setOnTouchListener(new BusSelectPopupTouchListener(this, contentView));
        popupContentView.setOnKeyListener(new BusSelectPopupKeyListener(this));
    }

    // ===== 出发时间筛选 CheckBox 渲染 =====
    void refreshTimeFilterViews() {
        // Rows are rebuilt from scratch so each checked state follows selectedTimeRanges.
        timeFilterContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (timeFilterOptions != null && timeFilterOptions.size() > 0) {
            // Height is one row per option plus one extra row, the row size being fit_size_50
            // converted to dp and back to px; for example "不限" plus four ranges gives six rows.
            timeFilterPopup.setHeight(CommonUtils.dpToPx(this, (timeFilterOptions.size() + 1) * CommonUtils.pxToDp(this, getResources().getDimension(R.dimen.fit_size_50))));
            for (int i = 0; i < timeFilterOptions.size(); i++) {
                View view = inflater.inflate(R.layout.layout_filter_item, null);
                CheckBox filterItem = view.findViewById(R.id.cb_filter_item);
                // The last row hides its divider line.
                if (i == timeFilterOptions.size() - 1) {
                    View divider = view.findViewById(R.id.line);
                    divider.setVisibility(View.GONE);
                }
                timeFilterContainer.addView(view);
                filterItem.setText(timeFilterOptions.get(i));
                String option = timeFilterOptions.get(i);
                // Check state is set before the listener is attached; a freshly inflated CheckBox
                // has no listener yet, so this setChecked does not call back into the selection
                // logic.
                if (selectedTimeRanges.contains(option) || (option.equals("不限") && selectedTimeRanges.size() == 0)) {
                    filterItem.setChecked(true);
                } else {
                    filterItem.setChecked(false);
                }
                // The listener receives the row index, which maps back to timeFilterOptions.
                filterItem.setOnCheckedChangeListener(new BusSelectTimeSlotListener(this, i));
            }
        }
    }

    // ===== 站点筛选候选 + CheckBox 渲染 =====
    private void buildStationOptions() {
        // Both lists are cleared so stations from a previous date never carry over.
        stationFilterOptions.clear();
        mappableBuses.clear();
        stationFilterOptions.add("不限");
        if (rawBusList != null) {
            for (BusModel info : rawBusList) {
                // The contains check deduplicates by name, so only the first bus seen for each
                // station is tested for coordinates. If that first bus lacks X or Y, the station
                // stays off the map even when a later bus from it has both.
                if (!stationFilterOptions.contains(info.getFromStationName())) {
                    stationFilterOptions.add(info.getFromStationName());
                    if (CommonUtils.isNotBlank(info.getCoordinateX()) && CommonUtils.isNotBlank(info.getCoordinateY())) {
                        mappableBuses.add(info);
                    }
                }
            }
        }
        // Called even for an empty or null list, leaving only "不限".
        refreshStationFilterViews();
    }

    void refreshStationFilterViews() {
        stationFilterContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < stationFilterOptions.size(); i++) {
            View view = inflater.inflate(R.layout.layout_filter_item, null);
            CheckBox filterItem = view.findViewById(R.id.cb_filter_item);
            if (i == stationFilterOptions.size() - 1) {
                View divider = view.findViewById(R.id.line);
                divider.setVisibility(View.GONE);
            }
            stationFilterContainer.addView(view);
            filterItem.setText(stationFilterOptions.get(i));
            String option = stationFilterOptions.get(i);
            // A selected name missing from the new options gets no row but still restricts
            // matchesStationFilter.
            if (selectedStations.contains(option) || (option.equals("不限") && selectedStations.size() == 0)) {
                filterItem.setChecked(true);
            } else {
                filterItem.setChecked(false);
            }
            // Unlike the time rows, the station listener gets no row index.
            filterItem.setOnCheckedChangeListener(new BusSelectOptionListener(this));
        }
    }

    void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // The date arrives as a serialized Calendar under "fromDate"; the city names fill the
            // header and every request.
            travelDate = (Calendar) intent.getSerializableExtra("fromDate");
            fromCity = intent.getStringExtra("fromCity");
            toCity = intent.getStringExtra("toCity");
            isReturnTicket = intent.getBooleanExtra("isReturnTicket", false);
            updatePreviousDayColor(travelDate);
            updateNextDayColor(travelDate);
            // "不限" goes first so row 0 is always the no-restriction option.
            timeFilterOptions.add("不限");
            String[] times = getResources().getStringArray(R.array.filter_time_array);
            for (String time : times) {
                timeFilterOptions.add(time);
            }
        } else {
            finish();
        }
        maxDate.add(Calendar.DAY_OF_YEAR, maxDayOffset);
    }

    private void updatePreviousDayColor(Calendar travelDate) {
        Calendar todayDate = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
        // Gray when the travel date lies before the start of today by server time.
        if (todayDate.after(travelDate)) {
            previousDayText.setTextColor(Color.parseColor("#999A9C"));
        } else {
            previousDayText.setTextColor(getResources().getColor(R.color.header_bar_bg));
        }
    }

    private void updateNextDayColor(Calendar travelDate) {
        Calendar maxDate = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
        // Last bookable day is today plus maxDayOffset - 1; with an offset of 10 that is today +
        // 9.
        maxDate.add(Calendar.DAY_OF_MONTH, maxDayOffset - 1);
        String maxDateStr = CommonUtils.formatDate(maxDate);
        String travDateStr = CommonUtils.formatDate(travelDate);
        // The formatted-string match covers a travel date on that last day that after() does not
        // count as later.
        if (travelDate.after(maxDate) || travDateStr.equals(maxDateStr)) {
            nextDayText.setTextColor(Color.parseColor("#999A9C"));
        } else {
            nextDayText.setTextColor(getResources().getColor(R.color.header_bar_bg));
        }
    }

    void bindListeners() {
        refreshDateHeader();
        // The adapter gets the busList object current at this moment; the sort methods call
        // setModels after applyFilters swaps the list.
        busAdapter = new BusResultAdapter(this, busList);
        resultListView.setAdapter(busAdapter);
        resultListView.setOnItemClickListener(new BusSelectItemClickListener(this));
        backLayout.setOnClickListener(this);
        preDateLayout.setOnClickListener(this);
        nextDateLayout.setOnClickListener(this);
        fromDateLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        filterStationLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
        mapButton.setOnClickListener(this);
    }

    private boolean isReturnTicket = false;

    final void checkBook() {
        // Runs check_book with a progress dialog; the work happens in doTaskInBackground and the
        // outcome in onTaskResult.
        startTaskWithDialog(checkBookAction);
    }

    DialogInterface.OnClickListener checkBookDialogListener() {
        // Button listener for the dialog shown when the booking check is refused.
        return new BusSelectConfirmListener(this);
    }

    void refreshDateHeader() {
        StringBuilder dateLabel = new StringBuilder();
        // Calendar.MONTH is zero-based, hence the + 1; the parts are not zero-padded, and the
        // weekday is appended in Chinese.
        dateLabel.append(travelDate.get(Calendar.YEAR)).append("-").append(travelDate.get(Calendar.MONTH) + 1).append("-").append(travelDate.get(Calendar.DAY_OF_MONTH)).append(" ").append(CommonUtils.getWeekdayChinese(travelDate.get(Calendar.DAY_OF_WEEK)));
        fromDateText.setText(dateLabel.toString());
        headerStationText.setText(new StringBuilder().append(fromCity).append("-").append(toCity).toString());
    }

    void loadData() {
        // The loading view goes up before the task starts; the task runs without a progress
        // dialog.
        showLoading();
        startTaskSilently(loadBusListAction, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_back:
                trackEvent("bus_result_back");
                finish();
                break;
            case R.id.btn_map:
                trackEvent("bus_result_map");
                BusNavigator.startMap(this, mappableBuses);
                break;
            case R.id.ly_fromDate:
                // The chosen date comes back through BusSelectDateListener.
                CalendarDialog calendarDialog = new CalendarDialog(this, 1, travelDate, new BusSelectDateListener(this));
                calendarDialog.show();
                trackEvent("bus_result_calendar");
                break;
            case R.id.ly_preDate:
                trackEvent("bus_result_pre");
                // The date is moved back first; if the day is not bookable, the step is undone so
                // travelDate keeps its previous value.
                travelDate.add(Calendar.DAY_OF_MONTH, -1);
                if (BusAppUtils.isDateBookable(travelDate, this, maxDayOffset)) {
                    loadData();
                } else {
                    travelDate.add(Calendar.DAY_OF_MONTH, 1);
                }
                break;
            case R.id.ly_nextDate:
                trackEvent("bus_result_next");
                // Moves forward a day and reloads only if the new day is bookable.
                travelDate.add(Calendar.DAY_OF_MONTH, 1);
                if (BusAppUtils.isDateBookable(travelDate, this, maxDayOffset)) {
                    loadData();
                }
                break;
            case R.id.train_select_reload:
                // Hides the reload button while the retry is loading.
                reloadLayout.setVisibility(View.INVISIBLE);
                loadData();
                break;
            case R.id.ly_filter:
                if (timeFilterPopup.isShowing()) {
                    timeFilterPopup.dismiss();
                } else {
                    // The label reads "完成" while the popup is open; tapping the same bar again
                    // dismisses it.
                    filterText.setText("完成");
                    filterText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.header_bar_bg));
                    filterImage.setBackgroundResource(R.drawable.ico_filtrate_blue);
                    timeFilterPopup.showAsDropDown(v);
                }
                break;
            case R.id.ly_filter_station:
                if (stationFilterPopup.isShowing()) {
                    stationFilterPopup.dismiss();
                } else {
                    // Shown above the bottom edge, raised by size_xhuge.
                    stationFilterPopup.showAtLocation(v, Gravity.BOTTOM, 0, (int) getResources().getDimension(R.dimen.size_xhuge));
                    stationText.setText("完成");
                    stationText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.header_bar_bg));
                    filterStationImage.setBackgroundResource(R.drawable.ico_filter_station_selected);
                    trackEvent("bus_result_station");
                }
                break;
            case R.id.ly_sort:
                if (sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    sortPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, (int) getResources().getDimension(R.dimen.size_xhuge));
                    sortText.setText("完成");
                    sortText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.header_bar_bg));
                    sortImage.setBackgroundResource(R.drawable.ico_sort_blue);
                }
                break;
        }
    }

    // ===== 排序：委托 com.weltarex.bus.hn.util 中的 Comparator =====
    private com.weltarex.bus.hn.util.TimeSorter timeSorter =
            new com.weltarex.bus.hn.util.TimeSorter();
    private com.weltarex.bus.hn.util.PriceSorter priceSorter =
            new com.weltarex.bus.hn.util.PriceSorter();

    /**
     * Sorts busList in place with TimeSorter, passing the flag to setReversed, then gives the
     * adapter the list with mode 0 and scrolls to the top; the null branch builds a new adapter
     * instead.
     */
    void sortByTime(boolean ascending) {
        timeSorter.setReversed(ascending);
        Collections.sort(busList, timeSorter);
        if (busAdapter == null) {
            busAdapter = new BusResultAdapter(this, busList);
            busAdapter.setMode(0);
            resultListView.setAdapter(busAdapter);
        } else {
            busAdapter.setModels(busList);
            busAdapter.setMode(0);
            busAdapter.notifyDataSetChanged();
            resultListView.setSelection(0);
        }
    }

    /**
     * Same flow with PriceSorter and mode 1; relies on busAdapter having been set in
     * bindListeners.
     */
    void sortByPrice(boolean ascending) {
        priceSorter.setReversed(ascending);
        Collections.sort(busList, priceSorter);
        busAdapter.setModels(busList);
        busAdapter.setMode(1);
        busAdapter.notifyDataSetChanged();
        resultListView.setSelection(0);
    }

    // ===== onActivityResult =====
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000: // 日历选日期
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Calendar from = (Calendar) bundle.get("select_from_date");
                    // Copies the millis into the existing travelDate, so the same Calendar
                    // instance is kept everywhere.
                    travelDate.setTimeInMillis(from.getTimeInMillis());
                    loadData();
                }
                break;
            case BusNavigator.REQUEST_MAP: // 站点筛选页返回
                if (resultCode == RESULT_OK) {
                    String station = data.getStringExtra("selectedStation");
                    // Replaces any earlier station choice with the single returned name, then
                    // re-renders the checkboxes and refilters.
                    selectedStations.clear();
                    selectedStations.add(station);
                    refreshStationFilterViews();
                    applyFilters();
                }
                break;
            default:
                break;
        }
    }

    // ===== 任务回调 =====
    @Override
    protected void doTaskInBackground(String action, VersionInfo versionInfo) {
        super.doTaskInBackground(action, versionInfo);
        try {
            // Runs off the main thread; rawBusList is reset to empty until the result arrives, and
            // the whole ApiResult is stored for onTaskResult.
            if (action.equalsIgnoreCase(loadBusListAction)) {
                showProgressMessage(getResources().getString(R.string.message_load_data));
                rawBusList = new ArrayList<BusModel>();
                versionInfo.setData(new ProductApi().getBusList(fromCity, toCity, CommonUtils.formatDate(travelDate)));
            } else if (action.equalsIgnoreCase(checkBookAction)) {
                // 先校验能否购票，通过后再取车次详情
                showProgressMessage(getResources().getString(R.string.message_get_ticket_validation));
                // Checks bookability for selectedBus on travelDate.
                ApiResult<CheckBookModel> result = new OrderApi().checkBook(selectedBus.getFromCityName(),
                        selectedBus.getToCityName(),
                        selectedBus.getFromStationName(),
                        selectedBus.getBusNumber(),
                        selectedBus.getHashkey(),
                        CommonUtils.formatDate(travelDate));
                // The forced flag records which ApiResult type sits in data: true means the check
                // passed and the bus detail is stored, false means the refused check result is
                // stored; onTaskResult casts by this flag.
                if (result.isSuccess()) {
                    ApiResult<BusModel> busResult = new ProductApi().getBusDetail(
                            selectedBus.getFromCityName(),
                            selectedBus.getToCityName(),
                            selectedBus.getFromStationName(),
                            selectedBus.getBusNumber(),
                            CommonUtils.formatDate(travelDate));
                    versionInfo.setForced(true);
                    versionInfo.setData(busResult);
                } else {
                    versionInfo.setForced(false);
                    versionInfo.setData(result);
                }
            }
        } catch (Exception e) {
            // Any request failure leaves versionInfo without data; the result handler then shows
            // the reload view for the bus list and skips the book check.
            e.printStackTrace();
        }
    }

    @Override
    protected void onTaskSuccess(String action, VersionInfo versionInfo) {
        // -100 状态码：显示重新加载
        if (versionInfo.getType() == -100) {
            // The reload view is shown before the base class handles the rest.
            showReload();
        }
        super.onTaskSuccess(action, versionInfo);
    }

    @Override
    protected void onTaskResult(String action, VersionInfo versionInfo) {
        super.onTaskResult(action, versionInfo);
        if (action.equalsIgnoreCase(loadBusListAction)) {
            if (versionInfo.getData() != null) {
                // This cast matches the payload stored by the load branch of doTaskInBackground.
                ApiResult<ArrayList<BusModel>> result = (ApiResult<ArrayList<BusModel>>) versionInfo.getData();
                if (result.isSuccess()) {
                    // The reply's data may be null; buildStationOptions and the size check below
                    // both guard against it.
                    rawBusList = result.getData();
                    // Options are rebuilt before the empty check, so the station popup is reset
                    // even for a day with no buses.
                    buildStationOptions();
                    if (rawBusList != null && rawBusList.size() > 0) {
                        showResult();
                        resultListView.setVisibility(View.VISIBLE);
                        // Filters and sort use the current selections; because selections persist,
                        // the visible list can be empty while rawBusList is not.
                        applyFilters();
                    } else {
                        showNoResult();
                    }
                } else {
                    showMessage(result.getMessage());
                    showReload();
                }
            } else {
                showReload();
            }
            // Header and arrow colors are refreshed after every load, successful or not, since
            // travelDate may have changed before the request.
            refreshDateHeader();
            updatePreviousDayColor(travelDate);
            updateNextDayColor(travelDate);
        } else if (action.equalsIgnoreCase(checkBookAction)) {
            // Forced means the check passed and detail was fetched; a successful detail opens
            // order input with that bus, the date and the return-ticket flag.
            if (versionInfo.isForced()) {
                if (versionInfo.getData() != null) {
                    ApiResult<BusModel> result = (ApiResult<BusModel>) versionInfo.getData();
                    if (result.isSuccess()) {
                        BusNavigator.startOrderInput(this, result.getData(), travelDate, isReturnTicket);
                    } else {
                        showMessage(result.getMessage());
                    }
                }
            } else {
                // Refused check: the server message is shown in a dialog with a "知道了" button.
                if (versionInfo.getData() != null) {
                    ApiResult<CheckBookModel> result = (ApiResult<CheckBookModel>) versionInfo.getData();
                    BusAppUtils.showConfirmDialog(this, "提示", result.getMessage(), "知道了", checkBookDialogListener());
                }
            }
        }
    }

    // ===== 排序分发：根据 radiogroup 选中项调对应排序方法 =====
    private void applySort() {
        // Dispatches on the checked radio button; with none checked no sort runs and the adapter
        // is not updated.
        int id = sortRadioGroup.getCheckedRadioButtonId();
        switch (id) {
            case R.id.sort_by_fromtime:
                sortByTime(true);
                break;
            case R.id.sort_by_fromtime_desc:
                sortByTime(false);
                break;
            case R.id.sort_by_ticket_pice:
                sortByPrice(true);
                break;
            case R.id.sort_by_ticket_pice_desc:
                sortByPrice(false);
                break;
            default:
                break;
        }
    }

    // ===== 返回本页时刷新列表 =====
    @Override
    protected void onResume() {
        super.onResume();
        busAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ===== 主筛选逻辑 =====
    final void applyFilters() {
        // rawBusList is left intact; a bus is kept only if it passes both filters, any selected
        // range within the time set and any selected name within the station set.
        ArrayList<BusModel> filtered = new ArrayList<>();
        for (int i = 0; i < rawBusList.size(); i++) {
            BusModel info = rawBusList.get(i);
            if (matchesTimeFilter(info) && matchesStationFilter(info)) {
                filtered.add(info);
            }
        }
        busList = filtered;
        // applySort is also the step that passes the new list to the adapter.
        applySort();
    }

    // ===== 出发时间筛选 =====
    // 从筛选项文字中截取起止时间 "HH:mm"，按字符串比较判断是否落在区间内
    private boolean matchesTimeFilter(BusModel info) {
        if (!selectedTimeRanges.isEmpty()) {
            String fromTime = info.getFromTime();
            for (String range : selectedTimeRanges) {
                // Only labels longer than 16 characters are parsed, characters 3–7 as start and
                // 11–15 as end; shorter labels such as "不限" never match. With start "06:00" and
                // end "12:00", a fromTime of "09:30" matches but "12:00" does not.
                if (range.length() > 16) {
                    String start = range.substring(3, 8);
                    String end = range.substring(11, 16);
                    // Lexicographic comparison over a half-open interval; it orders times
                    // correctly only when both sides are zero-padded "HH:mm".
                    if (fromTime.compareTo(start) >= 0 && fromTime.compareTo(end) < 0) {
                        return true;
                    }
                }
            }
            // Some ranges are selected but none contains this departure time.
            return false;
        }
        return true;
    }

    // ===== 站点筛选 =====
    private boolean matchesStationFilter(BusModel info) {
        if (!selectedStations.isEmpty()) {
            String fromStationName = info.getFromStationName();
            for (String station : selectedStations) {
                // Exact, case-sensitive name match.
                if (fromStationName.equals(station)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // ===== 状态切换 =====
    public void showLoading() {
        // Each state method sets all three overlay layouts, so only one of them is visible at a
        // time.
        reloadLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every overlay; the caller makes the list itself visible.
     */
    public void showResult() {
        reloadLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);
    }

    public void showReload() {
        reloadLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);
    }

    public void showNoResult() {
        reloadLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.VISIBLE);

        Calendar todayDate = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
        String todayDateStr = CommonUtils.formatDate(todayDate);
        String travDateStr = CommonUtils.formatDate(travelDate);
        // Compares formatted days so the time of day does not matter; an empty list for today gets
        // the sold-out text.
        if (travDateStr.equals(todayDateStr)) {
            nodataText.setText("提示很抱歉，今天车次已售完！");
        } else {
            nodataText.setText(getResources().getString(R.string.text_nodata));
        }
    }
}
