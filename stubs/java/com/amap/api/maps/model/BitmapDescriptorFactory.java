// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory (AMap SDK not available here).
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
