/*
 * Click handler that calls exchangeStations on its title view, skipping clicks that
 * CommonUtils.isRapidClick flags, so a burst of taps does not trigger it again and again.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

import com.weltarex.bus.hn.util.CommonUtils;

class CitySelectTitleClickListener implements View.OnClickListener {
	final CitySelectTitleView titleView;

    CitySelectTitleClickListener(CitySelectTitleView citySelectTitleView){
		titleView = citySelectTitleView;
	}

	@Override
	public void onClick(View v){
		if(!CommonUtils.isRapidClick())
			titleView.exchangeStations();
	}
}
