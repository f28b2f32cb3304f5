// Stand-in for AMap's com.amap.api.location.AMapLocation (AMap SDK not available here): a plain
// android.location.Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(String provider) {
		super(provider);
	}
}
