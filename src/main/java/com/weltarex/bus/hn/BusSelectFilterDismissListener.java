/*
 * Popup dismiss handler for the bus select filter. When the popup closes, it restores the filter
 * tab's default label, its white text colour and its filter icon.
 */
package com.weltarex.bus.hn;

import android.widget.PopupWindow;

class BusSelectFilterDismissListener implements PopupWindow.OnDismissListener {
	final BusSelectActivity activity;
	BusSelectFilterDismissListener(BusSelectActivity activity){
		this.activity=activity;
	}
	@Override
	public void onDismiss() {
		activity.filterText.setText("筛选");
		activity.filterText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.white));
		activity.filterImage.setBackgroundResource(R.drawable.ico_filtrate);
	}

}
