package com.weltarex.bus.hn;

import android.widget.PopupWindow;

class BusSelectStationDismissListener implements PopupWindow.OnDismissListener {
	final BusSelectActivity activity;
	BusSelectStationDismissListener(BusSelectActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDismiss() {
		// Restores the station tab's default label, white text colour and station filter icon when
		// the station popup is dismissed.
		activity.stationText.setText("车站");
		activity.stationText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.white));
		activity.filterStationImage.setBackgroundResource(R.drawable.ico_filter_station);
	}
}
