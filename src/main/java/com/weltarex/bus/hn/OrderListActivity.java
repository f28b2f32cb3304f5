/*
 * Shows the bus-ticket order list tab. When no user is stored it shows a login prompt. Otherwise
 * it fetches the user's orders in a background task and binds them to a refreshable list. Loads
 * start from onCreate, the refresh button, a successful login result, and onResume when an account
 * change or a "busOrderDetail" signal is pending. Every load runs under loadTaskName:
 * doTaskInBackground calls OrderApi and stores the result in the VersionInfo, and onTaskResult
 * unwraps the ApiResult, refreshes the adapter and stops the list's refresh indicator. Back must
 * be pressed twice to exit the app.
 */
package com.weltarex.bus.hn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.hn.adapter.OrderListAdapter;
import com.weltarex.bus.hn.api.OrderApi;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.helper.VersionInfo;
import com.weltarex.bus.hn.model.BusOrderDetailModel;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.widget.WidgetConstants;
import com.weltarex.bus.hn.widget.XListView;

import java.util.ArrayList;
import java.util.Calendar;

public class OrderListActivity
        extends BaseActivity
{
    /**
     * Set by the first back press and not cleared anywhere in this class, so every later back
     * press exits the app.
     */
    private boolean backPressedOnce = false;

    private OrderInfo user;
    private RelativeLayout noLoginView;
    private LinearLayout contentLayout;
    private RelativeLayout noDataView;
    private Button loginButton;
    private ImageButton refreshButton;
    private ArrayList<BusOrderDetailModel> orders;

    private TextView titleView;
    XListView listView;
    private OrderListAdapter adapter = null;

    /**
     * Tag shared by loadOrders, doTaskInBackground and both result callbacks. The background and
     * result handlers compare it ignoring case, while onTaskSuccess compares it exactly.
     */
    private final String loadTaskName = "loadBusOrderListTask";//载入订单列表的异步任务名

    @Override
    public void onBackPressed()
    {
        if (!backPressedOnce)
        {
            backPressedOnce = true;
            showMessage(getResources().getString(R.string.esc_application));
        } else
        {
            IntentHelper.exitApp(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        findViews();
        initViews();
        checkLoginAndLoad();

        trackEvent("home_myorderTAB");
    }

    private void findViews()
    {

        noLoginView = (RelativeLayout) findViewById(R.id.rl_no_login);
        loginButton = (Button) findViewById(R.id.btn_login_ty);
        refreshButton = (ImageButton) findViewById(R.id.img_btn_refresh);
        contentLayout = (LinearLayout) findViewById(R.id.ly_bus_order_list_layout);
        titleView = (TextView) findViewById(R.id.hear_title);
        listView = (XListView) findViewById(R.id.bus_list_view);
        noDataView = (RelativeLayout) contentLayout.findViewById(R.id.rl_nodata_view_bus);
        listView.setPullLoadEnable(false);
        orders = new ArrayList<BusOrderDetailModel>();

    }

    private void initViews()
    {
        // 设置标题
        titleView.setText("汽车票订单");
        // The activity itself listens for clicks on the refresh and login buttons; onClick
        // dispatches on the view id.
        refreshButton.setOnClickListener(this);
        listView.setOnItemClickListener(new OrderItemClickListener(this));
        listView.setXListViewListener(new OrderListRefreshListener(this));
        loginButton.setOnClickListener(this);
    }

    private void checkLoginAndLoad()
    {
        if (app.getUserInfo() == null)
        {
            // 如果用户未登陆，则显示未登陆界面
            noLoginView.setVisibility(View.VISIBLE);
        } else
        {
            showLoggedInLayout();
            loadOrders();
        }
    }

    /**
     * Unlike checkLoginAndLoad, this skips the fetch when the list already has rows, so returning
     * from login with orders shown does not fetch again.
     */
    private void reloadIfNeeded()
    {
        if (app.getUserInfo() == null)
        {
            noLoginView.setVisibility(View.VISIBLE);
        } else
        {
            showLoggedInLayout();
            if (listView == null || listView.getCount() <= 0)
            {
                loadOrders();
            }
        }
    }


    /**
     * Starts the fetch through the base class task mechanism, which calls back into
     * doTaskInBackground and onTaskResult with this tag.
     */
    final void loadOrders()
    {
        startTaskSilently(this.loadTaskName, true);
    }

    @Override
    public void onClick(View view)
    {
        // The base click handling runs first for every click, including the buttons handled below.
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.img_btn_refresh:
                // 检测用户登陆状态
                if (app.getUserInfo() == null)
                {
                    // 如果用户未登陆，则显示未登陆界面
                    noLoginView.setVisibility(View.VISIBLE);
                } else
                {
                    showLoggedInLayout();
                    loadOrders();
                }
                trackEvent("bus_orderlist_refresh");
                break;
            case R.id.btn_login_ty:
                IntentHelper.openLogin(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // REQUEST_LOGIN is treated as the login result. On a non-OK result the not-logged-in
            // view is shown only if no user exists.
            case IntentHelper.REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK)
                {
                    reloadIfNeeded();
                } else
                {
                    // 如果用户未登陆，则显示未登陆界面
                    if (app.getUserInfo() == null)
                    {
                        noLoginView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showLoggedInLayout()
    {
        noLoginView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void doTaskInBackground(String tag, VersionInfo versionInfo)
    {
        super.doTaskInBackground(tag, versionInfo);
        try
        {
            // The user is read again here rather than taken from onResume. If it is null, the
            // getOrderNo call below throws, and the catch turns that into null data.
            user = app.getUserInfo();
            if (tag.equalsIgnoreCase(this.loadTaskName))
            {
                OrderApi orderApi = new OrderApi();
                Calendar calendar = CommonUtils.normalizeDateTime(CommonUtils.getServerTime());
                calendar.setTime(CommonUtils.getServerTime());
                CommonUtils.formatDateTime(CommonUtils.getServerTime());
                // The query window runs from three months before tomorrow up to tomorrow, both
                // taken from server time. For server day D, endDate is D+1 and beginDate is D+1
                // minus three months.
                calendar.add(Calendar.DATE, 1);
                String endDate = CommonUtils.formatDate(calendar);
                calendar.add(Calendar.MONTH, -3);
                String beginDate = CommonUtils.formatDate(calendar);
                // The ApiResult from OrderApi is stored in versionInfo for onTaskResult to unwrap.
                versionInfo.setData(orderApi.getOrderList(user.getOrderNo(), user.getOrderDate(), beginDate, endDate, "300", "1"));
            }
        } catch (Exception e)
        {
            // Null data here makes onTaskResult report an unknown error.
            versionInfo.setData(null);
            e.printStackTrace();
        }

    }

    @Override
    protected void onTaskSuccess(String tag, VersionInfo versionInfo)
    {
        // For the load task, a type of -100 stops the refresh indicator with false before the base
        // success handling runs.
        if (versionInfo.getType() == -100 && tag.equals(this.loadTaskName))
        {
            listView.stopRefresh(false);
        }
        super.onTaskSuccess(tag, versionInfo);
    }

    @Override
    protected void onTaskResult(String tag, VersionInfo versionInfo)
    {
        super.onTaskResult(tag, versionInfo);
        // Null data shows the unknown-error message but does not return. For the load task, the
        // null check below skips parsing and stopRefresh still runs. A null versionInfo throws at
        // that check, and the catch stops the refresh with false.
        if (null == versionInfo || null == versionInfo.getData())
        {
            this.showUnknownError();
        }
        try
        {
            if (tag.equalsIgnoreCase(this.loadTaskName))
            {
                if (versionInfo.getData() != null)
                {
                    ApiResult obj = (ApiResult) versionInfo.getData();
                    if (obj.isSuccess())
                    {
                        // Unchecked cast of the API payload. Any other payload type throws, and
                        // the catch below stops the refresh with false.
                        orders = (ArrayList<BusOrderDetailModel>) obj.getData();
                        updateList();
                    } else
                    {
                        showMessage(obj.getMessage());
                    }
                }
                listView.stopRefresh();
            }
        } catch (Exception e)
        {
            listView.stopRefresh(false);
            e.printStackTrace();
        }
    }

    /**
     * The adapter is created on the first successful load and reused after that, with
     * notifyDataSetChanged. A null or empty orders list shows the no-data view.
     */
    private void updateList()
    {
        if (adapter == null)
        {
            adapter = new OrderListAdapter(this, orders);
            adapter.setOrders(orders);
            listView.setAdapter(adapter);
        } else
        {
            adapter.setOrders(orders);
            adapter.notifyDataSetChanged();
        }
        if (orders != null && orders.size() > 0)
        {
            noDataView.setVisibility(View.GONE);
        } else
        {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        user = app.getUserInfo();

        // accountChanged is a static flag owned by PersonalCenterActivity. It is cleared only
        // after a reload with a logged-in user, so with no user it stays set until a later resume
        // finds one.
        if (PersonalCenterActivity.accountChanged && user != null)
        {
            showLoggedInLayout();
            loadOrders();
            PersonalCenterActivity.accountChanged = false;
        }
        // lastMessage is cleared right after this check, so one "busOrderDetail" signal causes a
        // single reload.
        if (WidgetConstants.lastMessage.equals("busOrderDetail"))
        {
            showLoggedInLayout();
            loadOrders();
        }
        WidgetConstants.lastMessage = "";

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {

        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

}
