/*
 * One-shot layout listener that stores headerContent's height in headerHeight. It reads the height
 * after layout because the value is zero before the view has been measured.
 */
package com.weltarex.bus.hn.widget;

import android.view.ViewTreeObserver;

class ListViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final XListView listView;

   ListViewHeightListener(XListView listView) {
      this.listView = listView;
   }

   public void onGlobalLayout() {
       listView.headerHeight = listView.headerContent.getHeight();
      // Removing itself stops later layouts from overwriting headerHeight.
      listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
   }
}
