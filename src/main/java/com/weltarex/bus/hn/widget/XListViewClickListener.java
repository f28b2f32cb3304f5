/*
 * Click handler that asks the XListView to start loading more items through startLoadMore.
 */
package com.weltarex.bus.hn.widget;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {
   final XListView listView;

   XListViewClickListener(XListView listView) {
      this.listView = listView;
   }

   @Override
   public void onClick(View v) {
      this.listView.startLoadMore();
   }
}
