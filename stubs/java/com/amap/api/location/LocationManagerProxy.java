// Stand-in for AMap's com.amap.api.location.LocationManagerProxy (AMap SDK not available here):
// no positioning. The location it reports comes from the setting "amap.location" (a system
// property "latitude,longitude", e.g. -Damap.location=20.02,110.35); without it no fix arrives.
// A fix is posted to the main thread once per request.
package com.amap.api.location;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {
	public static final String SETTING = "amap.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;

	public static LocationManagerProxy getInstance(Activity activity) {
		return new LocationManagerProxy();
	}

	/**
	 * minTime and minDistance are ignored and at most one fix is sent, unlike the real proxy,
	 * which keeps reporting fixes.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener l) {
		listener = l;
		String setting = System.getProperty(SETTING);
		if (setting == null || !setting.contains(",")) {
			return;
		}
		final AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(setting.split(",")[0].trim()));
		location.setLongitude(Double.parseDouble(setting.split(",")[1].trim()));
		location.setTime(System.currentTimeMillis());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	public void destroy() {
		listener = null;
	}
}
