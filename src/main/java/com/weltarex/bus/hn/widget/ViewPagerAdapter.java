/*
 * Pager adapter over a fixed list of prebuilt views. Each page is the view at its index; it is
 * added to the pager when instantiated and removed when destroyed.
 */
package com.weltarex.bus.hn.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

  private List<View> views;

  public ViewPagerAdapter(List<View> views) {
    this.views = views;
  }

  @Override
  public int getCount() {
    return views.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Pages are matched by identity, because instantiateItem returns the very view it added.
    return view == object;
  }

  // Removes the page at the given position from the pager
  @Override
  public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView(views.get(position));
  }

  @Override
  public Object instantiateItem(View container, int position) {
    ((ViewPager) container).addView(views.get(position));
    // Returning the same view object lets isViewFromObject match it with ==.
    return views.get(position);
  }
}
