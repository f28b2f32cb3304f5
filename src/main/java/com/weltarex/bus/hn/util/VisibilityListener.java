/*
 * Sets the given view to GONE once an ExpandAnimation reports that it has collapsed; an expand
 * leaves visibility to the caller.
 */
package com.weltarex.bus.hn.util;

import android.view.View;

import com.weltarex.bus.hn.widget.ExpandAnimation;

/**
 * 收起动画结束后隐藏视图
 */
class VisibilityListener implements ExpandAnimation.OnVisibilityChangeListener {
	private final View view;

	VisibilityListener(View view) {
		this.view = view;
	}

	@Override
	public void onExpandChanged(boolean expand) {
		if (!expand)
			view.setVisibility(View.GONE);
	}
}
