// Stand-in for AMap's com.amap.api.maps.model.Marker (AMap SDK not available here): a marker the
// map keeps in its list.
package com.amap.api.maps.model;

public final class Marker {
	private LatLng position;
	private final String title;
	private final String snippet;

	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}
}
