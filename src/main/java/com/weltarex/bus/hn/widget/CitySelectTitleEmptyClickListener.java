/*
 * Click handler that does nothing. Setting it still makes the view clickable, so the view takes
 * clicks without any action following.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

class CitySelectTitleEmptyClickListener implements View.OnClickListener {
	final CitySelectTitleView titleView;

    CitySelectTitleEmptyClickListener(CitySelectTitleView citySelectTitleView){
		titleView = citySelectTitleView;
	}

	@Override
	public void onClick(View v){
		// intentionally does nothing
	}
}
