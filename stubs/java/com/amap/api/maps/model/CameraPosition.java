// Stand-in for AMap's com.amap.api.maps.model.CameraPosition (AMap SDK not available here).
package com.amap.api.maps.model;

public final class CameraPosition {
	public final float bearing;

	public CameraPosition(float bearing) {
		this.bearing = bearing;
	}
}
