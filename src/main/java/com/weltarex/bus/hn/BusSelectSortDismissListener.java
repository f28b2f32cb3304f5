package com.weltarex.bus.hn;

import android.widget.PopupWindow;

class BusSelectSortDismissListener implements PopupWindow.OnDismissListener {
	final BusSelectActivity activity;
	BusSelectSortDismissListener(BusSelectActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDismiss() {
		// Restores the sort tab's default label, white text colour and sort icon when the sort
		// popup is dismissed.
		activity.sortText.setText("排序");
		activity.sortText.setTextColor(ARKApplication.getInstance().getResources().getColor(R.color.white));
		activity.sortImage.setBackgroundResource(R.drawable.ico_sort);
	}
}
