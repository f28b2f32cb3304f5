package com.weltarex.bus.hn;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MarkerAnimator implements Runnable {
    final MapActivity activity;
    private final long startTime;
    private final LatLng startPosition;
    private final LatLng endPosition;
    private final Marker marker;
    private final Handler handler;
    private final Interpolator interpolator;

    MarkerAnimator(MapActivity activity, long startTime, Interpolator interpolator, LatLng startPosition, LatLng
            endPosition, Marker marker, Handler handler) {
        this.activity = activity;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.marker = marker;
        this.handler = handler;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        float t = (float) elapsed / 1500.0F;
        float v = this.interpolator.getInterpolation(t);
        double lng = (double) v * this.startPosition.longitude + (double) (1.0F - v) * this.endPosition.longitude;
        double lat = (double) v * this.startPosition.latitude + (double) (1.0F - v) * this.endPosition.latitude;
        this.marker.setPosition(new LatLng(lat, lng));
        if ((double) v < 1.0D) {
            this.handler.postDelayed(this, 16L);
        }
    }
}
