/*
 * Moves a map marker in a straight line between two positions over 1500 ms, one frame at a time.
 * Each run places the marker for the elapsed time and, until the end, posts itself again on the
 * given handler.
 */
package com.weltarex.bus.hn;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MarkerAnimator implements Runnable {
    final MapActivity activity;
    private final long startTime;
    private final LatLng toPosition;
    private final LatLng fromPosition;
    private final Marker marker;
    private final Handler handler;
    private final Interpolator interpolator;

    MarkerAnimator(MapActivity activity, long startTime, Interpolator interpolator, LatLng toPosition, LatLng
            fromPosition, Marker marker, Handler handler) {
        this.activity = activity;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.toPosition = toPosition;
        this.fromPosition = fromPosition;
        this.marker = marker;
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        // Progress is elapsed time divided by 1500 ms. For example, after 750 ms t is 0.5, and
        // with a linear interpolator each coordinate is the average of start and end, putting the
        // marker halfway.
        float t = elapsed / 1500.0F;
        float v = this.interpolator.getInterpolation(t);
        double lng = v * this.toPosition.longitude + (1.0F - v) * this.fromPosition.longitude;
        double lat = v * this.toPosition.latitude + (1.0F - v) * this.fromPosition.latitude;
        this.marker.setPosition(new LatLng(lat, lng));
        // Reposting every 16 ms gives roughly 60 updates a second. The loop stops on the first run
        // where the interpolated value reaches 1 or more.
        if (v < 1.0F) {
            this.handler.postDelayed(this, 16L);
        }
    }
}
