/*
 * Main tab screen that only swaps in MXTabClickListener and MXRemoveViewClickListener through
 * TableMain's factory methods; layout, tabs and guide logic are inherited.
 */
package com.weltarex.bus.hn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 魅族机型的主界面
 */
public class TableMainForMX extends TableMain {

	@Override
	View.OnClickListener createTabListener(String tag, int index) {
		return new MXTabClickListener(this, tag, index);
	}

	@Override
	View.OnClickListener createRemoveListener(ViewGroup container, ImageView imageView, String key) {
		return new MXRemoveViewClickListener(this, container, imageView, key);
	}
}
