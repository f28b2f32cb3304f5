/*
 * Adapter that shows each BusOrderDetailModel as an order row with stations, destination city,
 * times, date, bus number, state and total fee. Rows are inflated once and recycled, and each call
 * looks up its TextViews with findViewById and overwrites the text of all ten of them, so no value
 * from a previous order stays.
 */
package com.weltarex.bus.hn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltarex.bus.hn.R;
import com.weltarex.bus.hn.model.BusOrderDetailModel;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
    private ArrayList<BusOrderDetailModel> orders;
    private LayoutInflater inflater;

    public OrderListAdapter(){}
    public OrderListAdapter(Context context, ArrayList<BusOrderDetailModel> orders){
        this.orders = orders;
        inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing list; the next getCount and getView calls read the new one.
     */
    public void setOrders(ArrayList<BusOrderDetailModel> orders){
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position must lie within the list, since orders.get is called directly.
        BusOrderDetailModel item = orders.get(position);
        if(convertView == null){
            convertView = inflater.inflate(R.layout.order_list_order_item_bus, null);
        }

        TextView fromStation = (TextView)convertView.findViewById(R.id.from_station);
        TextView toStation = (TextView)convertView.findViewById(R.id.to_station);

        TextView toCity = (TextView)convertView.findViewById(R.id.to_city);

        TextView fromTime = (TextView)convertView.findViewById(R.id.from_time);
        TextView toTime = (TextView)convertView.findViewById(R.id.to_time);
        TextView toDays = (TextView)convertView.findViewById(R.id.to_days);

        TextView fromDate = (TextView)convertView.findViewById(R.id.from_date);
        TextView busNumber = (TextView)convertView.findViewById(R.id.bus_number);

        TextView orderStatus = (TextView)convertView.findViewById(R.id.txt_order_status);
        TextView orderPrice = (TextView)convertView.findViewById(R.id.txt_order_price);

        fromTime.setText(item.getTicketFromTime());
        toTime.setText(item.getTicketToTime());

        // A positive day offset is shown as e.g. "+1"; zero or less clears the field so a recycled
        // row drops its old value.
        if (item.getTicketToDays() > 0) {
            toDays.setText("+" + item.getTicketToDays());
        } else {
            toDays.setText    ("");
        }
        toTime.setText(item.getTicketToTime());

        // The ticket date, then a space, then the relative label that
        // CommonUtils.getRelativeDayLabel returns for that same date.
        fromDate.setText(item.getTicketDate() + " "+
                CommonUtils.getRelativeDayLabel(item.getTicketDate()));

        fromStation.setText(item.getFromStationName());
        toStation.setText(item.getToStationName());
        toCity.setText(item.getToCityName());

        orderStatus.setText(item.getOrderState());
        // The total fee is inserted as a string, e.g. "88.00" gives 总价：￥88.00元, so no number
        // formatting happens here.
        orderPrice.setText(String.format("总价：￥%s元", item.getTotalFee()));

        busNumber.setText(item.getBusNumber());

        return convertView;
    }
}
