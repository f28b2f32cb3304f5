// Stand-in for AMap's com.amap.api.maps.Projection (AMap SDK not available here): a flat
// projection, 100000 pixels to a degree, y growing southwards.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
	private static final double SCALE = 100000d;

	/**
	 * Fixed scale, unlike the real zoom-dependent Mercator projection.
	 */
	public Point toScreenLocation(LatLng latLng) {
		return new Point((int) Math.round(latLng.longitude * SCALE), (int) Math.round(-latLng.latitude * SCALE));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(-point.y / SCALE, point.x / SCALE);
	}
}
