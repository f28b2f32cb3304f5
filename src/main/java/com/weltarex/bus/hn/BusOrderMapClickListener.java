/*
 * Opens the map for an order's departure station. It builds a one-element list holding a BusModel
 * with the order's coordinates and station name, and hands the list to BusNavigator.startMap.
 */
package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.bean.KeyValue;

import java.util.ArrayList;

class BusOrderMapClickListener implements android.view.View.OnClickListener {

    public void onClick(View view) {
        activity.trackEvent("bus_detail_map");
        ArrayList busList = new ArrayList();
        BusModel model = new BusModel();
        model.setCoordinateX(activity.orderDetail.getCoordinateX());
        model.setCoordinateY(activity.orderDetail.getCoordinateY());
        // The address comes from the KeyValue given at construction, not from orderDetail, so the
        // caller decides which text the map shows.
        model.setFromStationAddress(fetcherInfo.getValue());
        model.setFromStationName(activity.orderDetail.getFromStationName());
        busList.add(model);
        BusNavigator.startMap(activity, busList, true);
    }

    BusOrderMapClickListener(BusOrderDetailActivity activity, KeyValue fetcherInfo) {
        this.activity = activity;
        this.fetcherInfo = fetcherInfo;
    }

    final BusOrderDetailActivity activity;
    private final KeyValue fetcherInfo;
}
