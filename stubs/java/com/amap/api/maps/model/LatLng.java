// Stand-in for AMap's com.amap.api.maps.model.LatLng (AMap SDK not available here): a point.
package com.amap.api.maps.model;

public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
