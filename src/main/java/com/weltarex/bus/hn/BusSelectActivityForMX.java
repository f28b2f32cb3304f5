/*
 * Variant of the bus result list that keeps BusSelectActivity's views and loading but puts
 * BusSelectMx* listeners in place of the parent's. bindListeners copies parent fields into local
 * aliases, lets the parent bind, and then replaces the listeners on the list, the three popups and
 * the sort group. The two filter refresh methods let the parent rebuild the checkbox rows and then
 * attach new listeners to every row. The departure-date row opens a CalendarDialog here instead of
 * going to the parent's click handling.
 */
package com.weltarex.bus.hn;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.weltarex.bus.hn.widget.CalendarDialog;

import java.util.Calendar;

/**
 * 魅族机型的车次列表页：与 BusSelectActivity 同一界面与逻辑，换用 BusSelectMx* 监听。
 */
public class BusSelectActivityForMX extends BusSelectActivity {

    /**
     * Copied from loadBusListAction once, when the class is initialized; later changes to that
     * field are not seen here.
     */
    static String busListAction = loadBusListAction;

    // 与父类同一对象，仅名称不同
    Calendar selectedDate;
    ImageView filterIcon;
    ImageView stationIcon;
    ImageView sortIcon;
    PopupWindow popupWindow;

    @Override
    void bindListeners() {
        // The aliases hold whatever objects the parent fields point to at this moment; if the
        // parent later assigns new objects to those fields, the aliases keep the old ones.
        selectedDate = travelDate;
        filterIcon = filterImage;
        stationIcon = filterStationImage;
        sortIcon = sortImage;
        popupWindow = sortPopup;
        // The parent binds first so the listeners set after it win, because each of these setters
        // keeps only the last listener.
        super.bindListeners();
        resultListView.setOnItemClickListener(new BusSelectMxItemClickListener(this));
        timeFilterPopup.setOnDismissListener(new BusSelectMxFilterDismissListener(this));
        stationFilterPopup.setOnDismissListener(new BusSelectMxStationDismissListener(this));
        sortPopup.setOnDismissListener(new BusSelectMxSortDismissListener(this));
        sortRadioGroup.setOnCheckedChangeListener(new BusSelectMxSortListener(this));
        // The touch and key listeners go on the sort popup's content view, not on the popup
        // itself.
        View contentView = sortPopup.getContentView();
        contentView.setOnTouchListener(new BusSelectMxPopupTouchListener(this, contentView));
        contentView.setOnKeyListener(new BusSelectMxPopupKeyListener(this));
    }

    @Override
    void refreshTimeFilterViews() {
        super.refreshTimeFilterViews();
        // Runs after the parent has rebuilt the rows; each row's index i goes to its listener so
        // the listener knows which time slot the row stands for.
        for (int i = 0; i < timeFilterContainer.getChildCount(); i++) {
            CheckBox filterItem = timeFilterContainer.getChildAt(i).findViewById(R.id.cb_filter_item);
            filterItem.setOnCheckedChangeListener(new BusSelectMxTimeSlotListener(this, i));
        }
    }

    @Override
    void refreshStationFilterViews() {
        super.refreshStationFilterViews();
        for (int i = 0; i < stationFilterContainer.getChildCount(); i++) {
            CheckBox filterItem = stationFilterContainer.getChildAt(i).findViewById(R.id.cb_filter_item);
            // Unlike the time rows, station rows get a listener without an index.
            filterItem.setOnCheckedChangeListener(new BusSelectMxOptionListener(this));
        }
    }

    @Override
    DialogInterface.OnClickListener checkBookDialogListener() {
        return new BusSelectMxRetryDialogListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handled here, and the early return keeps the parent from also handling this id; the
        // dialog opens at selectedDate.
        if (v.getId() == R.id.ly_fromDate) {
            new CalendarDialog(this, 1, selectedDate, new BusSelectMxDateListener(this)).show();
            trackEvent("bus_result_calendar");
            return;
        }
        super.onClick(v);
    }

    void searchByDate() {
        loadData();
    }

    void queryBuses(String action, boolean silent) {
        startTaskSilently(action, silent);
    }
}
