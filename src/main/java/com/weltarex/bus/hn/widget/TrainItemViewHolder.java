/*
 * Holds one list-item view and hands out its text views, each looked up by id on first request and
 * then cached in a field. The getters can be called in any order, and once a field is cached its
 * getter skips findViewById, which keeps repeated binding cheap when the holder is reused with the
 * same view.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;
import android.widget.TextView;

import com.weltarex.bus.hn.R;

public class TrainItemViewHolder {

    private TextView fromTime;

    private TextView toTime;

    private TextView fromStation;

    private TextView toStation;

    private TextView price;

    private TextView seatName;

    private TextView leftTicket;

    private TextView fromTarg;

    private TextView toTarg;

    private TextView days;

    /**
     * Set only in the constructor, so every cached text view belongs to this one view tree.
     */
    private View itemView;

    public TrainItemViewHolder(View itemView){
        this.itemView = itemView;
    }

    public View getItemView(){
        return itemView;
    }

    public TextView getFromTime(){
        // A null lookup result is not cached, so an id missing from the layout is searched again
        // on each call.
        if(fromTime == null) {
            fromTime = (TextView) itemView.findViewById(R.id.from_time);
        }
        return fromTime;
    }

    public TextView getToTime(){
        if(toTime == null) {
            toTime = (TextView) itemView.findViewById(R.id.to_time);
        }
        return toTime;
    }

    public TextView getFromStation(){
        if(fromStation == null) {
            fromStation = (TextView) itemView.findViewById(R.id.from_station);
        }
        return fromStation;
    }

    public TextView getToStation(){
        if(toStation == null) {
            toStation = (TextView) itemView.findViewById(R.id.to_station);
        }
        return toStation;
    }

    public TextView getPrice(){
        if(price == null) {
            price = (TextView) itemView.findViewById(R.id.price);
        }
        return price;
    }

    public TextView getSeatName(){
        if(seatName == null) {
            seatName = (TextView) itemView.findViewById(R.id.seat_name);
        }
        return seatName;
    }

    public TextView getLeftTicket(){
        if(leftTicket == null) {
            leftTicket = (TextView) itemView.findViewById(R.id.left_ticket);
        }
        return leftTicket;
    }

    public TextView getFromTarg(){
        if(fromTarg == null) {
            fromTarg = (TextView) itemView.findViewById(R.id.from_targ);
        }
        return fromTarg;
    }

    public TextView getToTarg(){
        if(toTarg == null) {
            toTarg = (TextView) itemView.findViewById(R.id.to_targ);
        }
        return toTarg;
    }

    public TextView getDaysText(){
        if(days == null) {
            days = (TextView) itemView.findViewById(R.id.txt_days);
        }
        return days;
    }
}
