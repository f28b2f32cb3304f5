// Stand-in for AMap's com.amap.api.maps.AMap (AMap SDK not available here): nothing is drawn;
// markers are kept in a list, camera moves are recorded, and "my location" is what the location
// source reports. performMarkerClick/performInfoWindowClick stand for a user's taps.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
	public interface InfoWindowAdapter {
		android.view.View getInfoWindow(Marker marker);

		android.view.View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final Projection projection = new Projection();
	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	public final ArrayList<CameraUpdate> cameraUpdates = new ArrayList<CameraUpdate>();
	private OnMapLoadedListener mapLoadedListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private float rotateAngle;
	public Location myLocation;
	boolean loaded;

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Returns the live list of every marker added, not only those on screen as in the real map.
	 */
	public List<Marker> getMapScreenMarkers() {
		return markers;
	}

	public void setMyLocationRotateAngle(float angle) {
		rotateAngle = angle;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** Enabling asks the location source for fixes, as the real map does. */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	public Projection getProjection() {
		return projection;
	}

	public void moveCamera(CameraUpdate update) {
		cameraUpdates.add(update);
	}

	/**
	 * Only the bearing is filled, taken from setMyLocationRotateAngle; moveCamera does not change
	 * it, unlike in the real map.
	 */
	public CameraPosition getCameraPosition() {
		return new CameraPosition(rotateAngle);
	}

	void notifyLoaded() {
		if (!loaded) {
			loaded = true;
			if (mapLoadedListener != null) {
				mapLoadedListener.onMapLoaded();
			}
		}
	}

	/** A tap on a marker: the listener first; unless it consumed the tap, the info window opens. */
	public void performMarkerClick(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			if (infoWindowAdapter != null) {
				infoWindowAdapter.getInfoWindow(marker);
			}
		}
	}

	/** A tap on a marker's info window. */
	public void performInfoWindowClick(Marker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
