/*
 * Plain holder with public fields and no behavior; callers find and fill every view themselves.
 */
package com.weltarex.bus.hn.widget;

import android.widget.TextView;

/**
 * The text views of one bus result row (bus_result_item), filled from TrainItemViewHolder.
 */
public class BusResultItemViews {
    public TextView fromTime;
    public TextView toTime;
    public TextView fromStation;
    public TextView toStation;
    public TextView price;
    public TextView seatName;
    public TextView leftTicket;
    public TextView fromTarg;
    public TextView toTarg;
    public TextView days;
}
