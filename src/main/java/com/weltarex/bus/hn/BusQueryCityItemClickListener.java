package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.helper.IntentHelper;
import com.weltarex.bus.hn.model.ContactInfo;

class BusQueryCityItemClickListener implements View.OnClickListener {
	final BusQueryActivity.ItemAdapter adapter;
	private final int position;
	BusQueryCityItemClickListener(BusQueryActivity.ItemAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View e) {
		// The item's code is passed as the first argument and its number as the second.
		String content = ((ContactInfo) adapter.activity.bannerList.get(position)).getCode();
		String title = ((ContactInfo) adapter.activity.bannerList.get(position)).getNumber();
		IntentHelper.showWebPage(adapter.activity, content,title);
	}
}
