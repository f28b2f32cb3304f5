package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.helper.BusNavigator;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.model.FetcherInfoModel;

import java.util.ArrayList;

class BusOrderMapClickListener implements android.view.View.OnClickListener {

    /**
     * Builds a one-item list for the map: coordinates and station name from the order detail,
     * address from the fetcher info.
     */
    public void onClick(View view) {
        activity.trackEvent("bus_detail_map");
        ArrayList busList = new ArrayList();
        BusModel model = new BusModel();
        model.setCoordinateX(activity.orderDetail.getCoordinateX());
        model.setCoordinateY(activity.orderDetail.getCoordinateY());
        model.setFromStationAddress(fetcherInfo.getV());
        model.setFromStationName(activity.orderDetail.getFromStationName());
        busList.add(model);
        BusNavigator.startMap(activity, busList, true);
    }

    BusOrderMapClickListener(BusOrderDetailActivity busorderdetailactivity, FetcherInfoModel fetcherinfomodel) {
        activity = busorderdetailactivity;
        fetcherInfo = fetcherinfomodel;
    }

    final BusOrderDetailActivity activity;
    private final FetcherInfoModel fetcherInfo;
}
