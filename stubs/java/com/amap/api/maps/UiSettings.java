// Stand-in for AMap's com.amap.api.maps.UiSettings (AMap SDK not available here): the switches
// are only kept.
package com.amap.api.maps;

public final class UiSettings {
	public boolean myLocationButtonEnabled;
	public boolean scaleControlsEnabled;
	public boolean zoomControlsEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
