/*
 * Shows one bus order, looked up by the order number passed in the intent, and drives its payment,
 * cancellation, return-ticket suggestion and pay-deadline countdown. onCreate finds the views,
 * binds listeners and reads the extras, and then loadOrderDetail starts the task keyed
 * loadOrderTaskKey. doTaskInBackground picks an OrderApi call by task key and stores its
 * ApiResult, and onTaskResult dispatches on the same key. A successful load stores orderDetail and
 * calls refreshOrderView, which may start the return-ticket task and the countdown timer. Payment
 * outcomes come back through dialog listeners, onActivityResult, or static fields read in
 * onRestart, and those paths then reload the order.
 */
package com.weltarex.bus.hn;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.weltarex.bus.hn.api.BaseApiClient;
import com.weltarex.bus.hn.api.OrderApi;
import com.weltarex.bus.hn.bean.Contact;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.helper.VersionInfo;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.BusOrderDetailModel;
import com.weltarex.bus.hn.bean.KeyValue;
import com.weltarex.bus.hn.model.TicketInfoModel;
import com.weltarex.bus.hn.pay.AlipayResult;
import com.weltarex.bus.hn.pay.PayDialog;
import com.weltarex.bus.hn.pay.WeixinPayParams;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.CalendarDialog;
import com.weltarex.bus.hn.widget.LoadingDialog;
import com.weltarex.bus.hn.widget.PullToRefreshScrollView;
import com.weltarex.bus.hn.widget.WidgetConstants;
import com.weltarex.bus.hn.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;

/**
 * Relies on BaseActivity for onClick, task starting, messages and event tracking. The view fields
 * are assigned once in findViews, and every later method reads them.
 */
public class BusOrderDetailActivity extends BaseActivity {

    private LinearLayout backLayout;
    private LinearLayout reloadLayout;
    private LinearLayout loadingLayout;
    TextView ticketsTimeDesc;
    private PullToRefreshScrollView scrollView;
    private RelativeLayout returnTicketLayout;
    private RelativeLayout bodyLayout;
    private RelativeLayout payInfoLayout;
    private RelativeLayout contactLayout;
    private RelativeLayout consultLayout;
    private RelativeLayout switchReturnLayout;
    private LinearLayout passengerList;
    private LinearLayout fetcherList;
    private LinearLayout fetcherLayout;
    private FrameLayout bottomLayout;
    private TextView contactView;
    private TextView orderNumberView;
    private TextView orderDateView;
    private TextView totalFeeTitle;
    private TextView toDays;
    private TextView fromCity;
    private TextView toCity;
    private TextView trainNumber;
    private TextView fromDate;
    private TextView fromTime;
    private TextView fromStation;
    private TextView toTime;
    private TextView toStation;
    private TextView totalPrice;
    private TextView payType;
    private TextView payBank;
    private TextView orderStatus;

    private RelativeLayout payLayout;
    private RelativeLayout cancelLayout;

    private Button payButton;
    private Button cancelButton;

    RelativeLayout ticketStatusLayout;

    /**
     * Stays null until the first successful load. The return-ticket, consult and pay handlers all
     * read it.
     */
    BusOrderDetailModel orderDetail;

    /**
     * Supplies the getOrderNo and getOrderDate pair sent with every OrderApi call, and the token
     * used in the consult page URL.
     */
    private OrderInfo accountInfo;
    /**
     * Set in refreshOrderView and opened when the return-description row is tapped.
     */
    private String payUrl;

    /**
     * Task keys are matched by string in both task callbacks. The first three are compared
     * ignoring case; recommendTaskKey is compared exactly.
     */
    private final String loadOrderTaskKey = "loadOrderDetailTask";
    private final String recommendTaskKey = "recommendBusReturnTicket";
    private final String cancelOrderTaskKey = "cancelOrderTask";
    private final String alipayNotifyTaskKey = "alipayNotifyTask";

    /**
     * Read from the intent extras and sent with the detail and cancel requests.
     */
    private String orderNumber;

    String countdownText = "";
    Timer countdownTimer = null;
    /**
     * Created lazily, only when a payment must wait for the minimum delay after the screen opens.
     */
    private Handler countdownHandler;

    String payHintFormat = "订单已提交,请在<font color='#ed683b'>%s</font>内完成支付";

    /**
     * When set, the next successful load of a still-payable order asks the user to refresh. The
     * flag is cleared so the prompt shows only once.
     */
    boolean needRefresh = false;

    /**
     * Taken from the "isPay" extra. It makes the first successful load of a payable order start
     * payment by itself, and is then cleared.
     */
    private boolean isPayReturn = false;
    boolean autoLoad = true;

    /**
     * The selected pay channel. getName picks the payment path, getPhone is passed to the pay URL,
     * and getAddress and getRemark fill the pay-type rows.
     */
    Contact payModel = new Contact();

    /**
     * Server time when the views were found. The automatic payment delay is measured from this
     * value.
     */
    private long enterTime = 0;

    /**
     * Passed to scrollView.setContent together with the inflated detail view.
     */
    private final int pullMode = 1;

    /**
     * Built in the constructor, so they already exist when showPayDialog attaches them to each new
     * PayDialog.
     */
    private DialogInterface.OnClickListener payCancelListener;
    private DialogInterface.OnClickListener payErrorListener;
    private DialogInterface.OnClickListener paySuccessListener;

    @Override
    public void onBackPressed() {

        // With statusCode 10001 the screen returns to the home screen with the bus type and
        // finishes itself. In every other case it records this screen as the last message and
        // leaves the default back handling to close it.
        if (statusCode == 10001) {
            WidgetConstants.homeType = "bus";
            IntentHelper.backToHome(this, "bus", statusCode);
            this.finish();
        } else {
            WidgetConstants.lastMessage = "busOrderDetail";
            super.onBackPressed();
        }

    }

    public BusOrderDetailActivity() {
        payCancelListener = new BusOrderAlipayDialogListener(this);
        payErrorListener = new BusOrderKeepPayingDialogListener(this);
        paySuccessListener = new BusOrderDetailClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. findViews must run first because showLoadingView and bindListeners
        // use the fields it assigns, and loadExtras comes last because it starts the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_order_detail);
        findViews();
        showLoadingView();
        bindListeners();
        loadExtras();
    }

    private void findViews(){
        // enterTime is taken from the server clock, the same clock that onTaskResult uses to
        // measure the pay delay.
        enterTime = CommonUtils.getServerTime().getTime();
        LayoutInflater inflater = LayoutInflater.from(this);
        returnTicketLayout = (RelativeLayout)findViewById(R.id.rl_book_return_tick);
        bodyLayout = (RelativeLayout)findViewById(R.id.rl_body);
        // The detail content is inflated without a parent and found through this view, not the
        // activity. It is then placed inside the pull-to-refresh container at the end of this
        // method.
        View view = inflater.inflate(R.layout.bus_orderdetail_child,null);

        backLayout = (LinearLayout)findViewById(R.id.ly_back);
        contactLayout = (RelativeLayout)view.findViewById(R.id.rl_contact);
        consultLayout = (RelativeLayout)view.findViewById(R.id.rl_order_consult);
        contactView = (TextView)view.findViewById(R.id.txt_contact);
        passengerList = (LinearLayout)view.findViewById(R.id.ll_passenger_list);
        fetcherList = (LinearLayout)view.findViewById(R.id.ll_picker_info);
        fetcherLayout = (LinearLayout)view.findViewById(R.id.ll_fetcher_info);
        reloadLayout = (LinearLayout)findViewById(R.id.ly_reload);
        loadingLayout = (LinearLayout) findViewById(R.id.ly_loading);
        ticketStatusLayout = (RelativeLayout)view.findViewById(R.id.ry_ticket_status);
        payInfoLayout = (RelativeLayout)view.findViewById(R.id.rl_pay_info);
        switchReturnLayout = (RelativeLayout)view.findViewById(R.id.rl_switch_return_desc);
        bottomLayout = (FrameLayout)findViewById(R.id.fl_order_detail_bottom);
        ticketsTimeDesc = (TextView)view.findViewById(R.id.txt_tickets_time_desc);
        orderNumberView = (TextView) view.findViewById(R.id.order_number);
        orderDateView = (TextView) view.findViewById(R.id.order_date);
        totalFeeTitle = (TextView) view.findViewById(R.id.txt_totalFeeTitle);

        fromTime = (TextView)view.findViewById(R.id.from_time);
        fromStation = (TextView)view.findViewById(R.id.from_station);
        toTime = (TextView)view.findViewById(R.id.to_time);
        toDays = (TextView)view.findViewById(R.id.to_days);
        toStation = (TextView)view.findViewById(R.id.to_station);
        fromCity = (TextView)view.findViewById(R.id.from_city);
        toCity = (TextView)view.findViewById(R.id.to_city);
        trainNumber = (TextView)view.findViewById(R.id.train_number);
        fromDate = (TextView)view.findViewById(R.id.from_date);
        totalPrice = (TextView)view.findViewById(R.id.total_price);
        payType = (TextView)view.findViewById(R.id.pay_type);
        payBank = (TextView)view.findViewById(R.id.pay_bank);
        orderStatus = (TextView)view.findViewById(R.id.order_status);
        payLayout   = (RelativeLayout)findViewById(R.id.rl_pay);
        cancelLayout = (RelativeLayout)findViewById(R.id.rl_cancel);
        payButton = (Button) findViewById(R.id.button_pay);
        cancelButton = (Button) findViewById(R.id.button_cancel);

        scrollView = (PullToRefreshScrollView)findViewById(R.id.refreshScrollView);
        scrollView.setContent(view,pullMode);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        reloadLayout.setOnClickListener(this);
        switchReturnLayout.setOnClickListener(this);
        payInfoLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        contactView.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        returnTicketLayout.setOnClickListener(this);
        // A pull-to-refresh is handled by BusDetailRefreshListener. onTaskResult calls
        // onRefreshComplete after every task.
        scrollView.setOnRefreshListener(new BusDetailRefreshListener(this));
    }

    private void  loadExtras() {
        accountInfo = app.getUserInfo();
        // getExtras() is used without a null check, so the intent is expected to carry extras. It
        // supplies "open_activity_type", which drives the back behaviour, and "orderNumber".
        statusCode = getIntent().getExtras().getInt("open_activity_type", 0);
        orderNumber = getIntent().getExtras().getString("orderNumber");
        isPayReturn = getIntent().getBooleanExtra("isPay",false);
        // This replaces the empty Contact assigned at the field, before any view reads payModel.
        payModel = BusAppUtils.getPayModel("weltarex");
        loadOrderDetail();
    }

    /**
     * Also reached from the reload button, the cancel and pay-notify results, and formatTimeLeft
     * when no time is left.
     */
    final void  loadOrderDetail() {
        startTaskSilently(loadOrderTaskKey, false);
    }

    private void recommendReturnTicket() {
        startTaskSilently(recommendTaskKey,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_back:
                // Mirrors onBackPressed, but this path always tracks the event and finishes, in
                // both branches.
                if (statusCode == 10001) {
                    WidgetConstants.homeType = "bus";
                    IntentHelper.backToHome(this, "bus", statusCode);
                } else {
                    WidgetConstants.lastMessage = "busOrderDetail";
                }
                this.trackEvent("bus_detail_back");
                this.finish();
                break;
            case R.id.rl_book_return_tick:
                // The calendar opens on the day after the order's ticket date. The picked date
                // goes to BusDetailDatePickListener.
                Calendar calendar = CommonUtils.parseDate(orderDetail.getTicketDate());
                calendar.add(Calendar.DATE, 1);
                new CalendarDialog(this,1,calendar,new BusDetailDatePickListener(this)).show();
                break;
            case R.id.button_cancel:
                confirmCancel();
                break;
            case R.id.button_pay:
                pay();
                break;
            case R.id.rl_switch_return_desc:
                this.trackEvent("bus_detail_illustrate");
                IntentHelper.openReturnDesc(this,payUrl);
                break;
            case R.id.rl_pay_info:
                IntentHelper.openPayTypeSelect(this,payModel.getName(),payModel.getPhone());
                break;
            case R.id.rl_order_consult:
                // The consult page URL is built from the server URL, with the order number and
                // accountInfo.getRemark() filled into the order_number and token parameters.
                IntentHelper.openWebView(this,getResources().getString(R.string.order_consult), String.format(BaseApiClient.getServerUrl() + "/page/kefuzixun?order_number=%s&token=%s&shownav=false&Product_Line=2", orderDetail.getOrderNumber(), accountInfo.getRemark()));
                this.trackEvent("bus_detail_advisory");
                break;
            case R.id.txt_contact:
                callServicePhone();
                break;
            case R.id.ly_reload:
                showLoadingView();
                loadOrderDetail();
                break;
        }
        super.onClick(v);
    }

    private void callServicePhone(){
        Intent intent;
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call. A failure to start the dialer is caught and printed.
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderDetail.getServicePhone()));
            startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void doTaskInBackground(String taskKey, VersionInfo result) {
        super.doTaskInBackground(taskKey, result);
        try {
            if (taskKey.equalsIgnoreCase(loadOrderTaskKey)) {
                this.showProgressMessage(getResources().getString((R.string.message_get_order_weltarex)));
                result.setData(new OrderApi().getOrderDetail(accountInfo.getOrderNo(), accountInfo.getOrderDate(), orderNumber));
            } else if (taskKey.equalsIgnoreCase(cancelOrderTaskKey)) {
                this.showProgressMessage(getResources().getString(R.string.message_cancel_order));
                result.setData(new OrderApi().cancelOrder(accountInfo.getOrderNo(), accountInfo.getOrderDate(), orderNumber, CommonUtils.formatDateTime(CommonUtils.getServerTime())));
            } else if (taskKey.equalsIgnoreCase(alipayNotifyTaskKey)) {
                this.showProgressMessage(getResources().getString(R.string.message_get_order_weltarex));
                result.setData(new OrderApi().payProcessing(accountInfo.getOrderNo(), accountInfo.getOrderDate(), AlipayResult.outTradeNo, "alipay", AlipayResult.tradeNo, AlipayResult.totalFee));
            } else if (taskKey.equals(recommendTaskKey)){
                // The return-trip query swaps the order's cities, searching from the destination
                // back to the origin. It needs orderDetail, which is why this task starts only
                // from refreshOrderView.
                result.setData(new OrderApi().recommendBusReturnTicket(accountInfo.getOrderNo(), accountInfo.getOrderDate(),orderDetail.getToCityName(),orderDetail.getFromCityName()));
            }
        } catch (Exception e) {
            // Any failure in the request switches the screen to the reload view.
            e.printStackTrace();
            this.showReloadView();
        }
    }

    @Override
    protected void onTaskResult(String taskKey, VersionInfo result) {
        super.onTaskResult(taskKey, result);
        try {
            // Results for every task key are handled here, whatever the callback name suggests;
            // each branch reads the ApiResult stored by doTaskInBackground.
            if (taskKey.equalsIgnoreCase(loadOrderTaskKey)) {
                if (result != null) {
                    ApiResult apiResult = (ApiResult) result
                            .getData();
                    if (apiResult.isSuccess()) {
                        orderDetail = (BusOrderDetailModel) apiResult
                                .getData();
                        // The refresh prompt only shows when the order is still payable after the
                        // flag was set.
                        if (needRefresh) {
                            needRefresh = false;
                            if (orderDetail.getCanPay() == 1) {
                                BusAppUtils.showConfirmDialog(this,
                                        "提示",
                                        "支付存在一定延迟，请尝试刷新订单。",
                                        "刷新订单",
                                        new BusOrderDetailReloadListener(this)
                                );
                            }
                        }
                        // Auto-payment runs at most once per screen, because the flag is cleared
                        // before the order state is checked.
                        if (isPayReturn) {
                            isPayReturn = false;
                            if (orderDetail.getCanPay() == 1) {
                                long nowTime = CommonUtils.getServerTime().getTime();

                                // start paying no earlier than 1.5s after the screen was opened
                                if (nowTime - enterTime < 1500) {
                                    if (countdownHandler == null) {
                                        countdownHandler = new CountdownHandler(this);
                                    }
                                    // The remaining wait is 1500 minus the time already passed.
                                    // For example, a load finishing 400 ms after entry posts
                                    // message 1 to fire 1100 ms later.
                                    countdownHandler.sendEmptyMessageDelayed(1, 1500 - (nowTime - enterTime));
                                } else {
                                    pay();
                                }
                            }
                        }
                        // The views are refreshed and the loading views hidden only on success. A
                        // failed load shows the server message and keeps whichever loading or
                        // reload view is up.
                        refreshOrderView();
                        hideLoadingViews();
                    } else {
                        this.showMessage(apiResult.getMessage());
                    }
                }
            } else if (taskKey.equalsIgnoreCase(cancelOrderTaskKey)) {
                if (result != null) {
                    ApiResult apiResult = (ApiResult) result
                            .getData();
                    // The server's message is shown whether or not the cancel succeeded, and the
                    // order is reloaded to show its new state.
                    this.showMessage(apiResult.getMessage());
                    loadOrderDetail();
                }
            } else if (taskKey.equalsIgnoreCase(alipayNotifyTaskKey)) {
                // The notify result itself is not read. The reload shows whatever state the server
                // now reports.
                loadOrderDetail();
            } else if (taskKey.equals(recommendTaskKey)){
                if (result != null && result.getData() != null){
                    if (((ApiResult)result.getData()).isSuccess()){
                        // The suggestion bar slides in only if it is not already shown, so
                        // repeated loads do not animate it again. A failed query hides it.
                        if (!returnTicketLayout.isShown()) {
                            CommonUtils.startSlideAnimation(BusOrderDetailActivity.this, returnTicketLayout, 50, true, 500L);
                        }
                    }else {
                        returnTicketLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.showReloadView();
        }
        // Runs after every task result, including failed ones, so a pull-to-refresh gesture always
        // ends.
        scrollView.onRefreshComplete();
    }

    @Override
    protected void onTaskSuccess(String taskKey, VersionInfo result) {
        // A result of type -100 shows the reload view before the base class handles the success.
        if (result.getType() == -100) {
            this.showReloadView();
        }
        super.onTaskSuccess(taskKey, result);
    }

    private void showProgressDialog(){
        // A dialog is created and shown only when none exists yet. If one exists already, nothing
        // is shown.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this,R.style.ark_ProgressDialog);
            progressDialog.setCancelable(true);
            progressDialog.show();
            progressDialog.setMessage(getResources().getString(R.string.loading));
        }
    }

    private void sendWxPay(WeixinPayParams p) {
        com.tencent.mm.sdk.modelpay.PayReq req = p.toPayReq();

        IWXAPI api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, p.getAppId());
        // Payment is sent only when the installed app's supported API level reaches
        // PAY_SUPPORTED_SDK_INT; otherwise a message is shown.
        boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (isPaySupported) {
            // The app id is registered on a second API instance, created with a null id, before
            // the request is sent through the first one.
            IWXAPI msgApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp(p.getAppId());
            showProgressDialog();
            api.sendReq(req);
        } else {
            this.showMessage("很抱歉，手机未安装微信或版本不支持。");
        }
    }

    /**
     * Shows the loading view and hides the reload view.
     */
    public void showLoadingView(){
        reloadLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoadingViews(){
        reloadLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void showReloadView(){
        reloadLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private void refreshOrderView(){

        // The return-ticket suggestion is requested only for these three order states.
        if (orderDetail.getOrderState().equals("等待购票") || orderDetail.getOrderState().equals("购票中") || orderDetail.getOrderState().equals("已成交")){
            recommendReturnTicket();
        }

        // Buttons follow the getCanPay and getCanCancel flags, read as 0 or 1. With both 0 the
        // bottom bar, pay info and ticket status are hidden. With canPay 0 and canCancel 1 the bar
        // stays, showing only the cancel row.
        if (orderDetail.getCanPay() == 0 && orderDetail.getCanCancel() == 0) {
            bottomLayout.setVisibility(View.GONE);
            payInfoLayout.setVisibility(View.GONE);
            // The countdown is only stopped once the order can be neither paid nor cancelled. A
            // later startCountdown makes a new timer.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            ticketStatusLayout.setVisibility(View.GONE);
         } else {
            bottomLayout.setVisibility(View.VISIBLE);
            if (orderDetail.getCanPay() == 1) {
                payLayout.setVisibility(View.VISIBLE);
                ticketStatusLayout.setVisibility(View.VISIBLE);
                // Each load of a payable order restarts the countdown from the order's last-pay
                // time.
                startCountdown();
                payInfoLayout.setVisibility(View.VISIBLE);
                payType.setText(payModel.getAddress());
                payBank.setText(payModel.getRemark());
            } else {
                payInfoLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                ticketStatusLayout.setVisibility(View.GONE);
            }

            if (orderDetail.getCanCancel() == 1) {
                cancelLayout.setVisibility(View.VISIBLE);
            } else {
                cancelLayout.setVisibility(View.GONE);
            }
        }
        orderStatus.setText(orderDetail.getOrderState());
        orderDateView.setText(String.format("下单时间:%s",orderDetail.getOrderDateTime()));
        orderNumberView.setText(String.format("订单号:%s", orderDetail.getOrderNumber()));
        fromCity.setText(orderDetail.getFromCityName());
        toCity.setText(orderDetail.getToCityName());
        fromTime.setText(orderDetail.getTicketFromTime());
        fromStation.setText(orderDetail.getFromStationName());
        toTime.setText(orderDetail.getTicketToTime());
        // Shows the extra days of travel as "+1" for an arrival the next day. Zero or negative
        // values leave the label empty.
        if (orderDetail.getTicketToDays() > 0){
            toDays.setText("+" + orderDetail.getTicketToDays());
        }else {
            toDays.setText("");
        }
        toStation.setText(orderDetail.getToStationName());
        trainNumber.setText(orderDetail.getBusNumber());
        fromDate.setText(orderDetail.getTicketDate() +" "+CommonUtils.getRelativeDayLabel(orderDetail.getTicketDate()));
        totalFeeTitle.setText(orderDetail.getTotalFeeTitle());
        totalPrice.setText("￥" + orderDetail.getTotalFee() + "元");
        // payUrl is refreshed on every load, so the description row opens the current value.
        payUrl = BusAppUtils.getBusTicketDesc();
        showTickets(orderDetail.getTicketInfo());
        // getFetcherInfo is expected to be non-null here, because its size is read before
        // showFetchers runs its own null check.
        if (orderDetail.getFetcherInfo().size() > 0){
            fetcherLayout.setVisibility(View.VISIBLE);
            showFetchers(orderDetail.getFetcherInfo());
        }else{
            fetcherLayout.setVisibility(View.GONE);
        }
    }

    private void startCountdown() {

        // Every successful load with a payable order calls this again, so the previous timer is
        // cancelled and one repeating one-second task runs on a new Timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        // The deadline string is stored for the timer task, which turns it into text through
        // formatTimeLeft.
        countdownText = orderDetail.getLastPayDateTime();
        countdownTimer.schedule(new BusOrderDetailRefreshTask(this), 1000, 1000);
    }

    /**
     * Formats the time left until the given deadline; reloads the order when none is left.
     */
    final String  formatTimeLeft(String endTimeString) {

        // Returns hours, minutes and seconds until endTimeString, both times being read as
        // yyyy-MM-dd HH:mm:ss. An empty input, a parse failure or a deadline already passed all
        // leave the result empty.
        String result = "";
        if (!CommonUtils.isEmpty(endTimeString)) {
            try {
                SimpleDateFormat upFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date nowDate = upFormat.parse(CommonUtils.formatDateTime(CommonUtils.getServerTime()));
                Date endDate = upFormat.parse(endTimeString);
                long differTime = endDate.getTime() - nowDate.getTime();

                if (differTime > 0) {
                    // For example, 3,725,000 ms gives s = 5 and m = 62, which becomes "1小时2分5秒".
                    // 5,000 ms gives only "5秒".
                    long s = (differTime % 60000) / 1000;
                    long m = differTime / 60000;

                    if (m / 60l > 0) {
                        result += (m / 60l) + "小时";
                    }
                    // Minutes are kept once hours are shown, even when zero. 3,605,000 ms gives
                    // "1小时0分5秒", not "1小时5秒".
                    if (m % 60l > 0 || result.length() > 0) {
                        result += (m%60l) + "分";
                    }
                    result += s + "秒";
                }

            } catch (Exception e) {
            }
        }

        // An empty result means the deadline has passed or could not be read, so the order is
        // reloaded to pick up its new state.
        if (CommonUtils.isEmpty(result)) {
            loadOrderDetail();
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // After a web payment the user is asked to report how payment went, because the
            // result is not passed back to this screen.
            case IntentHelper.REQUEST_PAY_WEB:
                BusAppUtils.showCancelDialog(this,
                        "支付提示",
                        "请根据您支付的情况点击下面按钮",
                        true,
                        "支付出现问题",
                        new BusOrderDetailCancelListener(this),
                        "支付完成",
                        new BusOrderConfirmDialogListener(this));
                break;
            case IntentHelper.REQUEST_PAY_TYPE:
                // The chosen channel is applied to the pay rows and saved only when the picker
                // returns RESULT_OK. A cancelled picker keeps the current payModel.
                if (resultCode == RESULT_OK) {
                    payModel = (Contact)data.getSerializableExtra("SelectPayModel");
                    payType.setText(payModel.getAddress());
                    payBank.setText(payModel.getRemark());
                    BusAppUtils.savePayModel(payModel);
                }
                break;
        }
    }

    public void pay() {
        try {
            // Payment needs a loaded order, account info and a non-empty pay id; otherwise
            // onPayUnavailable runs. Any exception thrown here is caught with no message.
            if (orderDetail != null && accountInfo != null && !CommonUtils.isEmpty(orderDetail.getPayId())) {
                this.trackEvent("bus_detail_keeppaying");
                // A channel named "alipay" in any case, or an empty name, uses the in-app pay
                // dialog. Any other name opens a web page built from the pay id and the channel's
                // name and phone.
                if (payModel.getName().equalsIgnoreCase("alipay") || payModel.getName().equals("")) {
                    showPayDialog();
                } else {
                    IntentHelper.openPayWebView(this,"订单支付",BusAppUtils.buildWapPayUrl(orderDetail.getPayId(),payModel.getName(),payModel.getPhone()));
                }
            } else {
                this.onPayUnavailable();
            }
        }catch (Exception e){}
    }

    final void showPayDialog() {
        // If canUseAlipayClient fails, payment falls back to the web page with the fixed channel
        // values "other" and "alipaywap-".
        if (CommonUtils.canUseAlipayClient(this)) {
            PayDialog payDialog = new PayDialog(BusOrderDetailActivity.this);
            payDialog.setCancelListener(payCancelListener);
            payDialog.setErrorListener(payErrorListener);
            payDialog.setSuccessListener(paySuccessListener);
            // The subject joins the bus number, the origin station and the destination, using the
            // destination city when the station name is empty. The same string is passed as both
            // subject and body.
            String subject = new StringBuilder("安途网订单").append("-").append(orderDetail.getBusNumber()).append("次  ")
                    .append(orderDetail.getFromStationName()).append("至").append(CommonUtils.isEmpty(orderDetail.getToStationName())?orderDetail.getToCityName():orderDetail.getToStationName())
                    .append("的汽车票").toString();
            // The total fee goes through String.valueOf and then Float.valueOf, so startAlipay
            // always receives a float whatever type getTotalFee returns.
            payDialog.startAlipay(orderDetail.getOrderNumber(), subject, subject , Float.valueOf(new StringBuilder(String.valueOf(orderDetail.getTotalFee())).toString()), accountInfo.getTotalPrice());

        } else {
            IntentHelper.openPayWebView(this, "订单支付", BusAppUtils.buildWapPayUrl(orderDetail.getPayId(), "other", "alipaywap-"));
        }

    }

    public void confirmCancel() {
        // Only the confirm button has a listener. It runs BusOrderCancelDialogListener, and the
        // other button gets null.
        BusAppUtils.showCancelDialog(this,
                "提示",
                "是否确定要取消订单？",
                "确定",
                new BusOrderCancelDialogListener(this),
                "取消",
                null);
    }

    private void showTickets(ArrayList<TicketInfoModel> list){
        // Old rows are removed first, so a reload never duplicates passengers. A null list leaves
        // the section empty.
        passengerList.removeAllViews();
        if (list != null){
            for(int i=0;i<list.size();i ++){
                TicketInfoModel model = list.get(i);
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.bus_order_detail_passenger_item,null);
                TextView passengerType = (TextView)view.findViewById(R.id.passenger_type);
                TextView passengerName = (TextView)view.findViewById(R.id.passenger_name);
                TextView ticketPrice = (TextView)view.findViewById(R.id.ticket_price);
                TextView passportCode = (TextView)view.findViewById(R.id.passport_code);
                TextView passportType = (TextView)view.findViewById(R.id.passport_type);

                passengerType.setText(model.getTicketType());
                passengerName.setText(model.getIdentityName());
                ticketPrice.setText("￥"+model.getTicketPrice()+"元");
                passportCode.setText(model.getIdentityCode());
                passportType.setText(model.getIdentityType());
                passengerList.addView(view);
            }
        }
    }

    private void showFetchers(ArrayList<KeyValue> list){
        // The list is cleared first, like showTickets. Each row starts with its arrow and location
        // icons hidden.
        fetcherList.removeAllViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                KeyValue model = list.get(i);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.bus_order_detail_fetcher_item, null);
                TextView keyView = (TextView) view.findViewById(R.id.txt_fetcher_key);
                TextView valueView = (TextView) view.findViewById(R.id.txt_fetcher_value);
                ImageView arrowView = (ImageView)view.findViewById(R.id.img_arr_right);
                ImageView locationView = (ImageView)view.findViewById(R.id.img_location);

                arrowView.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);

                keyView.setText(model.getKey());
                valueView.setText(model.getValue());

                // Only the row whose key equals getDisplayStationcoordinateNode, ignoring case,
                // shows its icons and gets a click listener built with that row's KeyValue.
                if (model.getKey().equalsIgnoreCase(orderDetail.getDisplayStationcoordinateNode())){
                    arrowView.setVisibility(View.VISIBLE);
                    locationView.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new BusOrderMapClickListener(this, model));
                }
                fetcherList.addView(view);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any loading dialog is dismissed whenever the screen leaves the foreground.
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // The countdown timer's thread would otherwise outlive the screen.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The static result is parsed and cleared before being handled, so each result is
        // processed only once. It is handled only if some parameter value, not key, equals
        // "paybyqq".
        if (CommonUtils.isNotEmpty(PaySuccessActivity.payResult)) {
           Map<String,String> map = CommonUtils.parseQueryParams(PaySuccessActivity.payResult);
           PaySuccessActivity.payResult = "";
           if(map.containsValue("paybyqq")){
              handlePayResult(map);
           }
        }

        // -100000001 marks that no result is pending. Code 0 gives success, -2 gives cancel, and
        // -1 or any other code keeps the failure text. The sentinel is restored and the order
        // reloaded, so the message shows only once.
        if (WXPayEntryActivity.payResultCode != -100000001) {
            String message = "支付失败";
            switch (WXPayEntryActivity.payResultCode) {
                case 0:
                    message = "支付成功";
                    break;
                case -1:
                    message = "支付失败";
                    break;
                case -2:
                    message = "用户取消";
                    break;
            }
            showMessage(message);
            WXPayEntryActivity.payResultCode = -100000001;
            loadOrderDetail();
        }
    }

    /**处理QQ钱包支付返回的支付结果
     */
    private void handlePayResult(Map<String, String> result) {
        // "complete", "cancel" and "error" are matched ignoring case. Any other value shows an
        // empty message, and the order is reloaded in every case.
        String message = "";
        String resultStr = result.get("result");
        if (resultStr.equalsIgnoreCase("complete")) {
            message = "支付成功";
        }else{
            if (resultStr.equalsIgnoreCase("cancel")) {
                message = "支付取消";
            }else{
                if (resultStr.equalsIgnoreCase("error")) {
                    message = "支付失败";
                }
            }
        }
        this.showMessage(message);
        loadOrderDetail();
    }
}
