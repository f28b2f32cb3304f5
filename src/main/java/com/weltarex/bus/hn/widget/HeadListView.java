/*
 * ListView that adds, at construction, an empty header row as tall as the radio_title_height
 * dimension, so the first item starts below that space.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltarex.bus.hn.R;

public class HeadListView extends ListView{
	public HeadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}
	public HeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}
	public HeadListView(Context context) {
		super(context);
		initHeader();
	}
	
	public void initHeader(){
		LinearLayout  headLayout = new LinearLayout(getContext());
		// getDimension returns pixels as a float, truncated here; the width matches the list.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(getResources().getDimension(R.dimen.radio_title_height)));
		headLayout.setLayoutParams(layoutParams);
		addHeaderView(headLayout);
	}
}
