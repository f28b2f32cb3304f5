/*
 * Scrolls the order input body to its bottom. For example, a measured main layout of 1800 px in a
 * 1200 px tall scroll view gives an offset of 600.
 */
package com.weltarex.bus.hn;

class BusOrderInputScrollRunnable implements Runnable {
    final BusOrderInputActivity activity;
    BusOrderInputScrollRunnable(BusOrderInputActivity activity){
    	this.activity = activity;
    }
    public void run() {
        int offset = activity.findViewById(R.id.ly_main).getMeasuredHeight() - activity.findViewById(R.id.sv_body).getHeight();
        activity.bodyScrollView.scrollTo(0, offset);
    }
}
