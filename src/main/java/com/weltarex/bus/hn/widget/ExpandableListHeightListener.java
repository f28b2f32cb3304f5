/*
 * One-shot layout listener that stores the height of headerContent as refreshHeight after the
 * first layout pass.
 */
package com.weltarex.bus.hn.widget;

import android.view.ViewTreeObserver;

class ExpandableListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final PullToRefreshExpandableListView listView;

  ExpandableListHeightListener(PullToRefreshExpandableListView listView) {
    this.listView = listView;
  }

  public void onGlobalLayout() {
    listView.refreshHeight = listView.headerContent.getHeight();
    // Unregistering right away means the height is read only on the first global layout.
    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
