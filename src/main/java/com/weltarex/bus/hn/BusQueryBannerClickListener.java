/*
 * Click handler for one banner on the query page, which opens that banner's page in the in-app
 * browser through IntentHelper.
 */
package com.weltarex.bus.hn;

import android.view.View;

import com.weltarex.bus.hn.helper.IntentHelper;

class BusQueryBannerClickListener implements View.OnClickListener {
	final BusQueryActivity.ItemAdapter adapter;
	/**
	 * Index into the activity's bannerList, fixed at creation; the list must still hold this index
	 * when the click arrives.
	 */
	private final int position;
	BusQueryBannerClickListener(BusQueryActivity.ItemAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View e) {
		// The item's code is the page title and its number the URL.
		String title = adapter.activity.bannerList.get(position).getCode();
		String url = adapter.activity.bannerList.get(position).getNumber();
		IntentHelper.showWebPage(adapter.activity, title,url);
	}
}
