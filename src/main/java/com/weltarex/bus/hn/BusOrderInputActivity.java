/*
 * Collects a bus ticket order. It shows the trip from the BusModel passed in the intent, lets the
 * user pick passengers, a ticket fetcher, a contact mobile and a pay type, keeps a running total,
 * and submits the order through background tasks. onCreate binds the views first, then reads the
 * intent data and restores passengers, fetcher and phone from cache files, then wires the
 * remaining listeners and renders the trip; later steps rely on fields set by earlier ones.
 * Pickers return through onActivityResult, which updates selectedPassengers, fetcherPassenger or
 * payInfo and redraws the affected section. Submission runs validateInput and
 * buildSubmitOrderModel, then one of two named tasks whose outcome onTaskResult turns into a
 * dialog, a login screen or the order detail screen, and only a successful order rewrites the
 * cache.
 */
package com.weltarex.bus.hn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltarex.bus.hn.api.OrderApi;
import com.weltarex.bus.hn.api.UserApi;
import com.weltarex.bus.hn.bean.Contact;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.database.AddresseeDao;
import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.helper.FileHelper;
import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.helper.VersionInfo;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.model.CheckBookModel;
import com.weltarex.bus.hn.model.OrderModel;
import com.weltarex.bus.hn.model.ServiceModel;
import com.weltarex.bus.hn.model.SubmitOrderModel;
import com.weltarex.bus.hn.model.Addressee;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 订单填写
 */
public class BusOrderInputActivity extends BaseActivity {

    /**
     * Task name for the book check plus order submission; doTaskInBackground and onTaskResult
     * match it case-insensitively.
     */
    private static String submitOrderTag = "submit_order";

    /**
     * Task name for the contact-mobile account check that runs when no session user is held; it is
     * matched the same way as submitOrderTag.
     */
    private static String checkLoginTag = "check_login";

    private LinearLayout backLayout;// 返回

    private LinearLayout returnDescLayout;// 退票说明

    private RelativeLayout switchReturnDescLayout;

    private RelativeLayout selectPassengerLayout;// 选择乘客布局

    private RelativeLayout noTicketCheckLayout;// 无票选择框

    private RelativeLayout importantNotesLayout;//重要提示

    private RelativeLayout payInfoLayout;

    private RelativeLayout pickerInfoGroup;// 取票人相关信息（包括布局和文字）

    private RelativeLayout passengerListGroup;// 已选乘客列表相关信息（包括布局和文字）

    private RelativeLayout serviceLayout;//服务费用提示

    private RelativeLayout changeBusLayout;// 换乘提示

    private RelativeLayout addFetcherLayout;// 添加取票人layout

    private RelativeLayout bottomNotesLayout;//底部友情提示

    private RelativeLayout topNotesLayout;//顶部友情提示

    private Button submitOrderButton;// 提交订单按钮

    private TextView returnDescText;// 退票说明

    private TextView busOrderInputHintText;

    private TextView importantNotesText;//重要提示

    private TextView payTypeText;

    private TextView payBankText;

    private LinearLayout trainInfoLayout;// 车次布局

    private LinearLayout pickerInfoLayout;// 拿到票人的具体信息

    private LinearLayout passengerListLayout;// 乘客列表

    private TextView switchReturnTicketDescText;

    private ImageButton contractButton;

    ScrollView bodyScrollView;

    private CheckBox noTicketCheckBox;

    private ImageButton busOrderInputButton;

    private TextView serviceNameText;//服务名称

    private TextView servicePriceText;//服务费用提示

    private TextView topNotesText;//顶部友情提示

    private TextView bottomNotesText;//底部友情提示

    EditText contactMobileEdit;// 联系人手机号

    ImageButton contactMobileClearButton;// 清除按钮

    /**
     * Passengers chosen for the order. It stays null until the cache or the passenger picker fills
     * it, and its size drives the price, the validation limit and the default fetcher.
     */
    private ArrayList<Passenger> selectedPassengers;

    /**
     * Travel day taken from the "fromCalendar" extra; it is formatted both for the trip header and
     * for the submitted ticket date.
     */
    private Calendar travelDate;

    /**
     * Service packages of the bus; refreshPrice only ever reads the first entry.
     */
    private ArrayList<ServiceModel> servicePackages;//服务费用提示

    /**
     * Recomputed by refreshPrice as the full price times the passenger count, plus the service
     * fee.
     */
    private double totalPrice;// 总价

    private BusModel busModel;

    /**
     * Allowed values for a passenger's getIdNumber, split from the bus model; restoreCache,
     * allPassengersSupportType and both pickers filter on it.
     */
    private ArrayList<String> supportedPassengerTypes;

    /**
     * Built fresh by buildSubmitOrderModel before either task starts, then read by
     * doTaskInBackground.
     */
    private SubmitOrderModel submitOrderModel;

    /**
     * Snapshot of the mobile text taken by validateInput; the account check and the login screen
     * use this value rather than the live field.
     */
    private String contactMobile;// 手机号码

    /**
     * Session user from the application. Null means submitOrder takes the account check first; a
     * login result or the account check in onTaskResult fills it later.
     */
    private OrderInfo userInfo;// 用户信息

    /**
     * Replaced in initData by the stored pay model, and again by the pay type picker, which also
     * saves the new choice.
     */
    private Contact payInfo = new Contact();// 默认支付信息

    /**
     * Set from the cache, from the fetcher picker, or by default from the first passenger picked;
     * validateInput refuses to submit while it is null.
     */
    Passenger fetcherPassenger;// 取票人信息

    private TextView orderTotalPriceText;// 订单总价

    private TextView passengerMaxHintText;// 最多购买乘客张数

    private TextView busNumberText;

    private TextView busTypeText;// 车次类型

    private TextView busPriceText;// 车次价格

    /**
     * Opened in a web view when the return-ticket description row is tapped.
     */
    private String customerServiceUrl;// 客服URL

    /**
     * Each of the three cache keys is appended to ARKApplication.cachePath to name a file that
     * restoreCache reads and saveCache writes.
     */
    private final String passengerCacheKey = "passenger_bus";

    private final String fetcherCacheKey = "fetcher_bus";

    private final String fetcherPhoneCacheKey = "fetcher_phone";

    /**
     * Read from the "isReturnTicket" extra; when true, the submitted utm source gets a
     * "|return_detail" suffix.
     */
    private boolean isReturnTicket = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since findViews looks up every view in it.
        setContentView(R.layout.activity_bus_order_input);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // confirmExit decides whether to leave, so the key stops here.
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The order of these calls is required. initData writes to views found by findViews, and the
     * restoreCache call inside it fires the mobile text watcher added there. initListeners then
     * reads the busModel that initData loaded.
     */
    private void initViews() {
        findViews();
        initData();
        initListeners();
    }

    private void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.ly_back_);

        switchReturnDescLayout = (RelativeLayout) findViewById(R.id.rl_switch_return_desc);

        selectPassengerLayout = (RelativeLayout) findViewById(R.id.rl_select_passenge);

        serviceLayout = (RelativeLayout) findViewById(R.id.rl_service);

        returnDescLayout = (LinearLayout) findViewById(R.id.ly_return_desc);

        passengerListGroup = (RelativeLayout) findViewById(R.id.rl_passenger_list_group);

        passengerListLayout = (LinearLayout) findViewById(R.id.ly_passenger_list);

        submitOrderButton = (Button) findViewById(R.id.btn_submit_order);

        contactMobileEdit = (EditText) findViewById(R.id.ed_contract_mobile);

        contactMobileClearButton = (ImageButton) findViewById(R.id.ed_contract_mobile_clear);

        contractButton = (ImageButton) findViewById(R.id.imgbtn_contract);

        bodyScrollView = (ScrollView) findViewById(R.id.sv_body);

        trainInfoLayout = (LinearLayout) findViewById(R.id.train_info);

        switchReturnTicketDescText = (TextView) findViewById(R.id.txt_switch_return_ticket_desc);

        returnDescText = (TextView) findViewById(R.id.txt_return_desc);

        passengerMaxHintText = (TextView) findViewById(R.id.passener_max_hint);

        orderTotalPriceText = (TextView) findViewById(R.id.order_total_price);

        importantNotesLayout = (RelativeLayout) findViewById(R.id.rl_bus_importent_notes);

        busOrderInputHintText = (TextView) findViewById(R.id.txt_bus_order_input);

        importantNotesText = (TextView) findViewById(R.id.txt_bus_importent_notes);

        noTicketCheckBox = (CheckBox) findViewById(R.id.cb_bus_order_input);

        busOrderInputButton = (ImageButton) findViewById(R.id.ib_bus_order_input);

        noTicketCheckLayout = (RelativeLayout) findViewById(R.id.rl_check);

        changeBusLayout = (RelativeLayout) findViewById(R.id.rl_chang_bus);

        payTypeText = (TextView) findViewById(R.id.pay_type);

        payBankText = (TextView) findViewById(R.id.pay_bank);

        payInfoLayout = (RelativeLayout) findViewById(R.id.rl_pay_info);

        busTypeText = (TextView) findViewById(R.id.txt_bus_type);

        busNumberText = (TextView) findViewById(R.id.txt_bus_no);

        busPriceText = (TextView) findViewById(R.id.txt_bus_price);

        bottomNotesLayout = (RelativeLayout) findViewById(R.id.rl_bus_bottom_notes);

        topNotesLayout = (RelativeLayout) findViewById(R.id.rl_bus_top_notes);

        bottomNotesText = (TextView) findViewById(R.id.txt_bus_butom_notes);

        topNotesText = (TextView) findViewById(R.id.txt_bus_top_notes);

        servicePriceText = (TextView) findViewById(R.id.txt_service_price);

        serviceNameText = (TextView) findViewById(R.id.txt_service_name);

        pickerInfoGroup = (RelativeLayout) findViewById(R.id.rl_picker_info);

        pickerInfoLayout = (LinearLayout) findViewById(R.id.ly_picker_info);

        addFetcherLayout = (RelativeLayout) findViewById(R.id.rl_add_get_tickt_person);

        addFetcherLayout.setOnClickListener(this);
        pickerInfoGroup.setOnClickListener(this);
        payInfoLayout.setOnClickListener(this);
        noTicketCheckLayout.setOnClickListener(this);
        contactMobileClearButton.setOnClickListener(this);
        busOrderInputButton.setOnClickListener(this);
        contractButton.setOnClickListener(this);
        findViewById(R.id.ly_addressee_add).setOnClickListener(this);

        // The watcher and focus listener are attached here, before initData, so the phone restored
        // from the cache already passes through them.
        contactMobileEdit.addTextChangedListener(mobileTextWatcher);
        contactMobileEdit.setOnFocusChangeListener(mobileFocusListener);
    }

    private void initData() {
        Intent intent = getIntent();
        // A travelDate that is already set is kept; otherwise the extra supplies it.
        travelDate = travelDate == null ? (Calendar) intent.getSerializableExtra("fromCalendar") : travelDate;
        busModel = (BusModel) intent.getSerializableExtra("BusModel");
        isReturnTicket = intent.getBooleanExtra("isReturnTicket", false);

        // The service packages are read before restoreCache and refreshPrice, because refreshPrice
        // needs them to fill or hide the fee row.
        servicePackages = busModel.getServicePackage();

        // The pay row starts from the stored pay model looked up with the "weltarex" key;
        // getAddress fills the type text and getRemark fills the bank text.
        payInfo = BusAppUtils.getPayModel("weltarex");
        payTypeText.setText(payInfo.getAddress());
        payBankText.setText(payInfo.getRemark());

        String supportPassengerTypes = busModel.getSupportPassengerTypes();
        supportedPassengerTypes = new ArrayList<String>();
        // The types arrive as one string joined by "|", which is escaped because split takes a
        // regex. For example, "A|B" becomes the two entries A and B.
        for (String item : supportPassengerTypes.split("\\|")) {
            supportedPassengerTypes.add(item);
        }
        // restoreCache needs supportedPassengerTypes to filter the cached people, and refreshPrice
        // runs after it so that the total counts the restored passengers.
        restoreCache();
        refreshPrice();

        // For a presale bus (flag 1), the book hint is shown in a dialog. Its "重选时间" button gets
        // BusOrderInputQuitListener, while "继续预定" has no listener, and the submit button text
        // changes.
        if (busModel.getIsPresale() == 1) {
            BusAppUtils.showCancelDialog(this, "提示", busModel.getBookHint(), "重选时间", new BusOrderInputQuitListener(this), "继续预定", null);
            submitOrderButton.setText(getResources().getString(R.string.presale_and_pay));
        }
    }

    private void initListeners() {
        backLayout.setOnClickListener(this);
        switchReturnDescLayout.setOnClickListener(this);
        selectPassengerLayout.setOnClickListener(this);
        passengerListGroup.setOnClickListener(this);
        submitOrderButton.setOnClickListener(this);

        addBusInfoView();

        // A null user here makes submitOrder go through the account check first.
        userInfo = app.getUserInfo();

        customerServiceUrl = BusAppUtils.getBusTicketDesc();

        ArrayList<String> notes = busModel.getNotice();
        // Each notice becomes its own line after the heading, prefixed with a full-width star;
        // when there are no notices, the bottom area is hidden.
        if (!CommonUtils.isEmpty(notes) && notes.size() != 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("友情提示：");
            for (String note : notes) {
                sb.append("\n＊" + note);
            }
            bottomNotesText.setText(sb.toString());
            bottomNotesLayout.setVisibility(View.VISIBLE);
        } else {
            bottomNotesLayout.setVisibility(View.GONE);
        }

        String fromStationNote = busModel.getFromStationNote();
        // The top note shows only when the station note is non-empty and the bus is not presale;
        // both other cases hide it.
        if (!CommonUtils.isEmpty(fromStationNote)) {
            // 预售车次不显示站点提醒
            if (busModel.getIsPresale() != 1) {
                topNotesText.setText(fromStationNote);
                topNotesLayout.setVisibility(View.VISIBLE);
            } else {
                topNotesLayout.setVisibility(View.GONE);
            }
        } else {
            topNotesLayout.setVisibility(View.GONE);
        }

        // The order ticket count string is placed into the hint format as it is.
        passengerMaxHintText.setText(String.format(getResources().getString(R.string.add_passenger_hint), busModel.getOrderTicketCount()));

        // Click and key listeners on the mobile field are added here, after findViews has already
        // given it the text watcher and the focus listener.
        contactMobileEdit.setOnClickListener(new BusOrderInputClickListener(this));
        contactMobileEdit.setOnKeyListener(keyListener);

    }

    View.OnFocusChangeListener mobileFocusListener = new BusOrderInputFocusListener(this);

    private TextWatcher mobileTextWatcher = new BusOrderInputMobileTextWatcher(this);

    // 将车次信息添加到布局中
    private void addBusInfoView() {
        // Inflates a fresh trip view, fills it from busModel and travelDate, and appends it to
        // trainInfoLayout. It runs once from initListeners, so calling it again would add a second
        // copy.
        LayoutInflater layoutInflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View travelView = layoutInflate.inflate(R.layout.order_input_bus_info, null);
        TextView from_time = (TextView) travelView.findViewById(R.id.from_time);// 发车时间
        TextView to_time = (TextView) travelView.findViewById(R.id.to_time);// 到达时间
        TextView txt_from_city = (TextView) travelView.findViewById(R.id.txt_from_city);// 出发城市
        TextView txt_from_station = (TextView) travelView.findViewById(R.id.txt_from_station);// 出发站
        TextView txt_to_station = (TextView) travelView.findViewById(R.id.txt_to_station);// 到达站
        TextView from_date = (TextView) travelView.findViewById(R.id.from_date);// 出发日期
        TextView txt_to_city = (TextView) travelView.findViewById(R.id.txt_to_city);// 到达城市
        TextView to_days = (TextView) travelView.findViewById(R.id.to_days);// 到达时间后面的+的显示
        from_time.setText(busModel.getFromTime());
        to_time.setText(busModel.getToTime());
        txt_from_city.setText(busModel.getFromCityName());
        txt_from_station.setText(busModel.getFromStationName());
        txt_to_station.setText(busModel.getToStationName());
        // The date text is the formatted date followed by the label that getRelativeDayLabel
        // returns for that same formatted string.
        from_date.setText(CommonUtils.formatDate(travelDate) + " " + CommonUtils.getRelativeDayLabel(CommonUtils.formatDate(travelDate)));
        txt_to_city.setText(busModel.getToCityName());

        // A positive day offset shows as a suffix, so 1 gives "+1"; zero or less leaves the suffix
        // empty.
        if (busModel.getToDays() > 0) {
            to_days.setText("+" + busModel.getToDays());
        } else {
            to_days.setText("");
        }

        String busType = busModel.getBusType();
        // An empty bus type hides its text view instead of showing a blank.
        if (CommonUtils.isEmpty(busType)) {
            busTypeText.setVisibility(View.GONE);
        } else {
            busTypeText.setVisibility(View.VISIBLE);
            busTypeText.setText(busType);
        }

        busNumberText.setText(busModel.getBusNumber());
        // The full price is placed between the currency sign and 元 after CommonUtils trims its
        // trailing zeros.
        busPriceText.setText("￥" + CommonUtils.trimTrailingZeros(busModel.getFullPrice()) + "元");

        trainInfoLayout.addView(travelView);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; each case below then acts on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_back_:
                confirmExit();
                break;

            case R.id.rl_select_passenge:
            case R.id.rl_passenger_list_group:
                selectPassengers();
                break;

            case R.id.rl_picker_info:
            case R.id.rl_add_get_tickt_person:
                // The fetcher picker is handed a list holding the current fetcher, or an empty
                // list when none is set; its result comes back as REQUEST_FETCHER.
                ArrayList<Passenger> ps = new ArrayList<Passenger>();
                if (fetcherPassenger != null) {
                    ps.add(fetcherPassenger);
                }
                IntentHelper.pickFetcher(this, ps, supportedPassengerTypes);
                break;

            case R.id.ed_contract_mobile_clear:
                contactMobileEdit.setText("");
                break;

            case R.id.imgbtn_contract:
                // 从通讯录选择手机号
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 30);
                break;

            case R.id.rl_check:
                // Tapping the row flips the checkbox, and the tracked event follows the new state.
                noTicketCheckBox.setChecked(!noTicketCheckBox.isChecked());
                if (noTicketCheckBox.isChecked()) {
                    trackEvent("bus_book_noticketclick");
                } else {
                    trackEvent("bus_book_noticketcancel");
                }
                break;

            case R.id.ib_bus_order_input:
                // Toggles the important notes; only showing them is tracked.
                if (importantNotesLayout.getVisibility() == View.VISIBLE) {
                    importantNotesLayout.setVisibility(View.GONE);
                } else {
                    importantNotesLayout.setVisibility(View.VISIBLE);
                    trackEvent("bus_book_notickeillustrate");
                }
                break;

            case R.id.rl_pay_info:
                // The picker gets the current pay model's getName and getPhone values, and its
                // result comes back as REQUEST_PAY_TYPE.
                IntentHelper.pickPayType(this, payInfo.getName(), payInfo.getPhone());
                break;

            case R.id.rl_switch_return_desc:
                IntentHelper.openWebView(this, customerServiceUrl);
                break;

            case R.id.ly_addressee_add:
                // 收件人：编辑已存的第一位，没有则新增
                ArrayList<Addressee> addressees = new AddresseeDao().getAddressees();
                Intent addresseeIntent = new Intent(this, AddresseeEditActivity.class);
                addresseeIntent.putExtra("editAddresseeModel", addressees.isEmpty() ? null : addressees.get(0));
                startActivity(addresseeIntent);
                break;

            case R.id.btn_submit_order:
                // The submit event is tracked even when validation stops the submission.
                submitOrder();
                trackEvent("bus_book_submit");
                break;

            default:
                break;
        }
    }

    /**
     * The page counts as partly filled when it has at least one passenger, a fetcher or any mobile
     * text. Only then does the leave confirmation appear; otherwise the activity finishes at once.
     */
    private void confirmExit() {
        if ((selectedPassengers != null && selectedPassengers.size() > 0) || fetcherPassenger != null || CommonUtils.isNotEmpty(contactMobileEdit.getText().toString())) {
            BusAppUtils.showCancelDialog(this, "提示", "您的订单尚未填写完成，是否确定要离开当前页面？", "确定", new BusOrderInputDismissListener(this), "取消", null);
        } else {
            finish();
        }
    }

    private void submitOrder() {
        if (validateInput()) {
            buildSubmitOrderModel();
            // Without a session user, the contact mobile is checked first. onTaskResult then either
            // sends the user to log in or adopts the returned user and submits.
            if (userInfo == null) {
                startTaskWithDialog(checkLoginTag);// 检验登录
            } else {
                startTaskWithDialog(submitOrderTag);
            }

        }
    }

    /**
     * Checks run in a fixed order, and only the first failure's message is shown. For example,
     * with no passengers picked, a missing fetcher is not reported.
     */
    private boolean validateInput() {
        String msg = "";
        boolean result = true;

        contactMobile = contactMobileEdit.getText().toString();

        // Falls back to a limit of 10 when the bus's count string is not a number.
        int orderTicketCount = 10;
        try {
            orderTicketCount = Integer.parseInt(busModel.getOrderTicketCount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (selectedPassengers == null || selectedPassengers.size() == 0) {
            msg = "请选择乘客";
            result = false;
        } else if (selectedPassengers.size() > orderTicketCount) {
            msg = String.format("该车次最多代购%s张票，您有%s位乘客，请分多次下单", orderTicketCount, selectedPassengers.size());
            result = false;
        } else if (!allPassengersSupportType()) {
            msg = "该车次仅支持身份证购买，请修改证件类型后下单";
            result = false;
        } else if (fetcherPassenger == null) {
            msg = "请选择取票人";
            result = false;
        } else if (CommonUtils.isEmpty(contactMobile)) {
            msg = "请输入手机号码";
            result = false;
        } else if (!CommonUtils.isMobilePhone(contactMobile)) {
            msg = "输入手机号码格式不正确";
            result = false;
        }
        if (!result) {
            showMessage(msg);
        }
        return result;
    }

    /**
     * A passenger passes when its getIdNumber value is in supportedPassengerTypes, and one miss
     * fails the whole list. validateInput calls this only after making sure the list is non-empty.
     */
    private boolean allPassengersSupportType() {
        Passenger passenger;
        for (int i = 0; i < selectedPassengers.size(); i++) {
            passenger = selectedPassengers.get(i);
            if (!supportedPassengerTypes.contains(passenger.getIdNumber())) {
                return false;
            }
        }
        return true;
    }

    Runnable scrollRunnable = new BusOrderInputScrollRunnable(this);

    Handler scrollHandler = new BusOrderInputHandler(this);

    View.OnKeyListener keyListener = new BusOrderInputKeyListener(this);

    /**
     * Runs only after validateInput has passed, so fetcherPassenger is set and selectedPassengers
     * is non-empty. The model mixes bus fields, fetcher fields and the trimmed mobile text.
     */
    private void buildSubmitOrderModel() {
        submitOrderModel = new SubmitOrderModel();
        submitOrderModel.setBusNumber(busModel.getBusNumber());
        submitOrderModel.setContactMobile(contactMobileEdit.getText().toString().trim());
        submitOrderModel.setContactName(fetcherPassenger.getPhone());
        submitOrderModel.setContactPaperNum(fetcherPassenger.getIdCode());
        submitOrderModel.setContactPaperType(fetcherPassenger.getIdNumber());
        submitOrderModel.setFromCityName(busModel.getFromCityName());
        submitOrderModel.setFromStationName(busModel.getFromStationName());
        submitOrderModel.setHashkey(busModel.getHashkey());

        // Each passenger becomes one string of getPhone, getIdNumber and getIdCode joined by
        // semicolons, such as "a;b;c", and the count sent equals the list size.
        String[] identityInfo = new String[selectedPassengers.size()];
        for (int i = 0; i < selectedPassengers.size(); i++) {
            Passenger p = selectedPassengers.get(i);
            identityInfo[i] = p.getPhone() + ";" + p.getIdNumber() + ";" + p.getIdCode();
        }
        submitOrderModel.setIdentityInfo(identityInfo);
        submitOrderModel.setIdentityInfoCount(selectedPassengers.size());
        submitOrderModel.setTicketType("成人票");

        submitOrderModel.setTicketDate(CommonUtils.formatDate(travelDate));
        submitOrderModel.setTicketTime(busModel.getFromTime());
        submitOrderModel.setToCityName(busModel.getToCityName());
        submitOrderModel.setToStationName(busModel.getToStationName());

        String channelKey = "UMENG_CHANNEL";
        // The channel is read from the manifest meta-data entry "UMENG_CHANNEL".
        String utmSource = CommonUtils.getMetaDataString(this, channelKey);
        if (isReturnTicket) {
            utmSource += "|return_detail";
        }
        submitOrderModel.setUtmSource(utmSource);

        String client = BusAppUtils.getDeviceInfo();
        submitOrderModel.setClientInfo(client);

        String version = BusAppUtils.getAppVersionName();
        submitOrderModel.setClientVersion(version);

        // Set to 1 when the no-ticket checkbox is ticked, otherwise 0.
        int acceptFreeInsurance = 0;
        if (noTicketCheckBox.isChecked()) {
            acceptFreeInsurance = 1;
        }
        submitOrderModel.setAcceptFreeInsurance(acceptFreeInsurance);
        submitOrderModel.setBusType(busModel.getBusType());
        submitOrderModel.setToTime(busModel.getToTime());
        submitOrderModel.setToDays(busModel.getToDays());
    }

    private void selectPassengers() {
        // The picker gets the current list, the allowed types and the ticket count limit; its
        // result comes back as REQUEST_PASSENGER.
        IntentHelper.pickPassengers(this, selectedPassengers, supportedPassengerTypes, busModel.getOrderTicketCount());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case IntentHelper.REQUEST_PASSENGER:
                if (resultCode == Activity.RESULT_OK) {
                    // The request codes are those of the pickers opened through IntentHelper:
                    // passengers, login, pay type and fetcher.
                    selectedPassengers = (ArrayList<Passenger>) data.getSerializableExtra("selectPassengerList");
                    refreshPassengerList();

                    // When no fetcher is set yet, the first passenger in the new list becomes the
                    // fetcher; an existing fetcher is left as it is.
                    if (fetcherPassenger == null) {
                        fetcherPassenger = selectedPassengers.get(0);
                        showFetcherInfo();
                    }
                    // The price is recomputed for the new passenger count.
                    refreshPrice();
                }
                break;

            case IntentHelper.REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    // After a login, the session user is read again and the whole submission,
                    // validation included, runs again.
                    userInfo = app.getUserInfo();
                    submitOrder();
                }
                break;

            case IntentHelper.REQUEST_PAY_TYPE:
                if (resultCode == Activity.RESULT_OK) {
                    payInfo = (Contact) data.getSerializableExtra("SelectPayModel");
                    payTypeText.setText(payInfo.getAddress());
                    payBankText.setText(payInfo.getRemark());
                    // The chosen pay model is saved, so initData starts from it next time.
                    BusAppUtils.savePayModel(payInfo);
                }
                break;

            case IntentHelper.REQUEST_FETCHER:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Passenger> model = (ArrayList<Passenger>) data.getSerializableExtra("selectPassengerList");
                    // Only the first entry is used as the fetcher; an empty list keeps the
                    // previous fetcher.
                    if (model.size() > 0) {
                        fetcherPassenger = model.get(0);
                        showFetcherInfo();
                    }
                }
                break;

            case 30:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Reads only the NUMBER column of the picked contact row.
                    Cursor cursor = getContentResolver().query(data.getData(), new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // "+86" is removed before every non-digit is stripped, so "+86 123-4567"
                        // becomes "1234567".
                        contactMobileEdit.setText(cursor.getString(0).replace("+86", "").replaceAll("[^0-9]", ""));
                    }
                    // The cursor is closed whether or not it had a row.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the rows from scratch so that repeated calls do not stack views; a null list is
     * first replaced by an empty one.
     */
    private void refreshPassengerList() {
        passengerListLayout.removeAllViews();
        LayoutInflater layoutInflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (selectedPassengers == null) {
            selectedPassengers = new ArrayList<Passenger>();
        }
        for (int i = 0; i < selectedPassengers.size(); i++) {
            final Passenger passenger = selectedPassengers.get(i);
            View travelView = layoutInflate.inflate(R.layout.bus_order_input_passenger_item, null);
            TextView passenger_name = (TextView) travelView.findViewById(R.id.passenger_name);
            TextView passenger_type = (TextView) travelView.findViewById(R.id.passenger_type);
            TextView passport_code = (TextView) travelView.findViewById(R.id.passport_code);
            TextView passport_type = (TextView) travelView.findViewById(R.id.passport_type);
            Button btn_set_pick = (Button) travelView.findViewById(R.id.btn_set_pick);
            // Each row's button gets a BusOrderInputOptionListener bound to that row's passenger.
            btn_set_pick.setOnClickListener(new BusOrderInputOptionListener(this, passenger));
            passenger_name.setText(passenger.getPhone());
            passenger_type.setText(passenger.getTicketType());
            passport_code.setText(passenger.getIdCode());
            passport_type.setText(passenger.getIdNumber());
            passengerListLayout.addView(travelView);

        }

        // With no passengers, the list group is hidden and the select row is shown; otherwise the
        // reverse.
        if (selectedPassengers.size() == 0) {
            passengerListGroup.setVisibility(View.GONE);
            selectPassengerLayout.setVisibility(View.VISIBLE);
        } else {
            passengerListGroup.setVisibility(View.VISIBLE);
            selectPassengerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示取票人信息
     */
    protected void showFetcherInfo() {
        // Reuses the passenger row layout with its button and ticket type hidden; a null fetcher
        // shows the add-fetcher row instead.
        pickerInfoLayout.removeAllViews();
        if (fetcherPassenger != null) {
            LayoutInflater layoutInflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View travelView = layoutInflate.inflate(R.layout.bus_order_input_passenger_item, null);
            TextView passenger_name = (TextView) travelView.findViewById(R.id.passenger_name);
            TextView passenger_type = (TextView) travelView.findViewById(R.id.passenger_type);
            TextView passport_code = (TextView) travelView.findViewById(R.id.passport_code);
            TextView passport_type = (TextView) travelView.findViewById(R.id.passport_type);
            Button btn_set_pick = (Button) travelView.findViewById(R.id.btn_set_pick);
            btn_set_pick.setVisibility(View.GONE);
            passenger_name.setText(fetcherPassenger.getPhone());
            passenger_type.setVisibility(View.GONE);
            passport_code.setText(fetcherPassenger.getIdCode());
            passport_type.setText(fetcherPassenger.getIdNumber());
            pickerInfoLayout.addView(travelView);
            pickerInfoGroup.setVisibility(View.VISIBLE);
            addFetcherLayout.setVisibility(View.GONE);
        } else {
            pickerInfoGroup.setVisibility(View.GONE);
            addFetcherLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新价格
     */
    private void refreshPrice() {
        // Called after the cache is restored and after each passenger pick; besides the total, it
        // fills or hides the service row.
        int passengerCount = 0;
        if (selectedPassengers == null) {
            passengerCount = 0;
        } else {
            passengerCount = selectedPassengers.size();
        }

        // The service fee stays 0 when there are no packages, or when the first package's amount
        // is 0, in which case its title is shown instead of a sum.
        int serviceFee = 0;
        if (servicePackages == null || servicePackages.size() == 0) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            ServiceModel servicePackage = servicePackages.get(0);
            serviceNameText.setText(servicePackage.getName());
            if (servicePackage.getAmount() == 0) {
                servicePriceText.setText(servicePackage.getTitle());
            } else {
                // With an amount of 5 and 3 passengers, the fee is 15 and the text reads "￥5 * 3 =
                // 15".
                serviceFee = Integer.valueOf(servicePackage.getAmount()) * passengerCount;
                servicePriceText.setText(String.format("￥%s * %s = %s", servicePackage.getAmount(), passengerCount, serviceFee));
            }
        }

        // Continuing that example, a full price of "40.5" gives 40.5 * 3 + 15 = 136.5; with no
        // passengers, the total is 0.
        totalPrice = Double.parseDouble(busModel.getFullPrice()) * passengerCount + serviceFee;
        orderTotalPriceText.setText("￥" + CommonUtils.formatDouble(totalPrice) + "元");
    }

    @Override
    protected void doTaskInBackground(String taskName, VersionInfo versionInfo) {
        super.doTaskInBackground(taskName, versionInfo);
        try {
            // Results reach onTaskResult only through versionInfo's data and its forced flag.
            if (taskName.equalsIgnoreCase(submitOrderTag)) {
                showProgressMessage(getResources().getString(R.string.message_submit_order));
                OrderApi bookApi = new OrderApi();
                ApiResult<CheckBookModel> checkBookResult = bookApi.checkBook(submitOrderModel.getFromCityName(), submitOrderModel.getToCityName(), submitOrderModel
                        .getFromStationName(), submitOrderModel.getBusNumber(), submitOrderModel.getHashkey(), submitOrderModel.getTicketDate());
                // Submission goes ahead only when the book check succeeds and the remaining ticket
                // count covers every selected passenger. Otherwise success is false and the check
                // result itself is carried to onTaskResult, which shows its remaining-ticket note.
                if (checkBookResult.isSuccess() && checkBookResult.getData().getYupiaoCnt() >= selectedPassengers.size()) {
                    // The forced flag tells onTaskResult which result it holds: true means the
                    // addOrder result, false means the book check result.
                    versionInfo.setForced(true);
                    // The order is added under the session user's getOrderNo and getOrderDate
                    // values, so userInfo must be set before this task starts.
                    versionInfo.setData(new OrderApi().addOrder(userInfo.getOrderNo(), userInfo.getOrderDate(), submitOrderModel));
                } else {
                    versionInfo.setForced(false);
                    versionInfo.setData(checkBookResult);
                }
            } else if (taskName.equalsIgnoreCase(checkLoginTag)) {
                // 验证手机号
                showProgressMessage(getResources().getString(R.string.message_submit_order));
                UserApi userApi = new UserApi();
                // Checks the snapshot taken by validateInput, not the field's current text.
                versionInfo.setData(userApi.checkUserExists(contactMobile));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception leaves a null result, so onTaskResult shows nothing for this task.
            versionInfo.setData(null);
        }
    }

    @Override
    protected void onTaskResult(String taskName, VersionInfo versionInfo) {
        super.onTaskResult(taskName, versionInfo);
        if (taskName.equalsIgnoreCase(submitOrderTag)) {
            if (versionInfo.isForced()) {
                if (versionInfo.getData() != null) {
                    ApiResult<?> result = (ApiResult<?>) versionInfo.getData();
                    // Only a successful order reaches saveCache, so the cache holds the last
                    // submitted passengers, fetcher and mobile before the order detail opens with
                    // the returned order number.
                    if (result.isSuccess()) {
                        // 加入提交订单缓存
                        saveCache();
                        BusNavigator.startOrderDetail(this, ((OrderModel) result.getData()).getOrderNumber(), true, true);
                    } else {
                        // A failed order shows the server message, with
                        // BusOrderInputFinishListener on the button.
                        BusAppUtils.showConfirmDialog(this, "提示", result.getMessage(), "知道了", new BusOrderInputFinishListener(this));
                    }
                }
            } else {
                if (versionInfo.getData() != null) {
                    ApiResult<?> result = (ApiResult<?>) versionInfo.getData();
                    if (result.isSuccess()) {
                        CheckBookModel cb = (CheckBookModel) result.getData();
                        // This dialog gets no button listener, unlike the failed check below,
                        // which gets BusOrderInputCloseListener.
                        BusAppUtils.showConfirmDialog(this, "提示", cb.getYupiaoNote(), "知道了", null);
                    } else {
                        BusAppUtils.showConfirmDialog(this, "提示", result.getMessage(), "知道了", new BusOrderInputCloseListener(this));
                    }
                }
            }
        } else if (taskName.equalsIgnoreCase(checkLoginTag)) {
            if (versionInfo.getData() != null) {
                ApiResult<?> result = (ApiResult<?>) versionInfo.getData();
                // Success from checkUser means the mobile number belongs to an existing account,
                // so the user is sent to log in. REQUEST_LOGIN in onActivityResult then resubmits.
                if (result.isSuccess()) {
                    showMessage(getResources().getString(R.string.login_please));
                    IntentHelper.showLogin(this, contactMobile, true);
                } else {
                    // Only status -1 is acted on. The returned OrderInfo becomes the session user,
                    // gets the mobile text through setFromStation, and is stored in the app as
                    // logged in, then the order is submitted. Any other failure status does
                    // nothing.
                    if (result.getStatus() == -1) {
                        userInfo = (OrderInfo) result.getData();
                        userInfo.setFromStation(contactMobileEdit.getText().toString());
                        app.setUserInfo(userInfo);
                        app.setLoggedIn(true);
                        startTaskWithDialog(submitOrderTag);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The leave event is tracked on every destroy, before the base class cleanup.
        trackEvent("bus_book_back");

        super.onDestroy();
    }

    /**
     * Called from initData. One try block covers all three restore steps, so an exception in one
     * skips the steps after it.
     */
    private void restoreCache() {
        try {
            FileHelper.createDirectory(ARKApplication.cachePath);
            String passengerPath = ARKApplication.cachePath + passengerCacheKey;
            File passengerFile = new File(passengerPath);
            if (passengerFile.isFile()) {
                ArrayList<Passenger> cachePassengerList = (ArrayList<Passenger>) FileHelper.loadObjectFromFile(passengerPath);

                // maxCount becomes the smaller of the cached count and the bus limit, so 4 cached
                // with a limit of "2" gives 2; if the limit does not parse, it stays 3.
                int maxCount = 3;

                try {
                    maxCount = cachePassengerList.size() > Integer.parseInt(busModel.getOrderTicketCount()) ? Integer.parseInt(busModel.getOrderTicketCount()) : cachePassengerList
                            .size();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The list is created only when needed, so restored entries are added to any list
                // already held.
                if (cachePassengerList.size() > 0 && selectedPassengers == null) {
                    selectedPassengers = new ArrayList<Passenger>();
                }

                Passenger passenger;
                for (int i = 0; i < cachePassengerList.size(); i++) {
                    passenger = cachePassengerList.get(i);
                    // Passengers with an unsupported type are skipped without using up a place, so
                    // later cached entries can still fill it.
                    if (supportedPassengerTypes.contains(passenger.getIdNumber()) && selectedPassengers.size() < maxCount) {
                        selectedPassengers.add(passenger);
                    }
                }
                // Redraws the passenger list even when nothing was restored.
                refreshPassengerList();
            }

            String fetcherPath = ARKApplication.cachePath + fetcherCacheKey;
            File fetcherFile = new File(fetcherPath);
            if (fetcherFile.isFile()) {
                fetcherPassenger = (Passenger) FileHelper.loadObjectFromFile(fetcherPath);
                // A cached fetcher of an unsupported type is dropped, and showFetcherInfo then
                // shows the add-fetcher row.
                if (!supportedPassengerTypes.contains(fetcherPassenger.getIdNumber())) {
                    fetcherPassenger = null;
                }
                showFetcherInfo();
            }

            String fetcherPhonePath = ARKApplication.cachePath + fetcherPhoneCacheKey;
            File fetcherPhoneFile = new File(fetcherPhonePath);
            if (fetcherPhoneFile.isFile()) {
                String fetcherPhone = (String) FileHelper.loadObjectFromFile(fetcherPhonePath);
                // Setting the text runs the mobile text watcher attached in findViews.
                contactMobileEdit.setText(fetcherPhone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存取票人与乘客信息
     */
    private void saveCache() {
        // Overwrites the three cache files with the current passengers, the fetcher and the
        // trimmed mobile; failures are only printed.
        try {
            FileHelper.createDirectory(ARKApplication.cachePath);
            String passengerPath = ARKApplication.cachePath + passengerCacheKey;
            FileHelper.saveObjectToFile(selectedPassengers, passengerPath);

            String fetcherPath = ARKApplication.cachePath + fetcherCacheKey;
            FileHelper.saveObjectToFile(fetcherPassenger, fetcherPath);

            String fetcherPhonePath = ARKApplication.cachePath + fetcherPhoneCacheKey;
            FileHelper.saveObjectToFile(contactMobileEdit.getText().toString().trim(), fetcherPhonePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
