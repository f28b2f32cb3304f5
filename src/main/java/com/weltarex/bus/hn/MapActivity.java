/*
 * Shows bus stations passed in the intent as markers on an AMap map, along with an animated marker
 * for the device's position. onCreate finds the views, calls mapView.onCreate, then
 * initIntentData, which gets the map once and configures it; the lifecycle methods forward to the
 * MapView. The camera fits all stations when the map loads, and on the first location fix it fits
 * them again together with the device position. Tapping a marker's info window returns the station
 * title as the result, except in navigation mode, where a button opens the first station in
 * another map app through a geo: URI. The activity is its own location source: activate starts
 * updates and deactivate, also called from onPause, stops them.
 */
package com.weltarex.bus.hn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.weltarex.bus.hn.model.BusModel;

import java.util.ArrayList;

/**
 * 用于展示地图
 *
 */
public class MapActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, LocationSource {

	/**
	 * Obtained once in initIntentData; the null check there keeps the map from being configured
	 * twice.
	 */
	private AMap map;
	private MapView mapView;
	/**
	 * Given by the map in activate; cleared in deactivate so onLocationChanged drops later
	 * updates.
	 */
	private LocationSource.OnLocationChangedListener locationListener;
	private LocationManagerProxy locationManager;
	/**
	 * Created without a position and moved on each location update.
	 */
	private Marker positionMarker;
	// 定义 UiSettings 对象
	private UiSettings uiSettings;

	/**
	 * Read from the "stationList" extra; each entry becomes one marker and one point in
	 * stationPoints.
	 */
	private ArrayList<BusModel> stations;
	private ImageButton backButton;
	private ImageButton navigationButton;

	// 站点所有坐标
	private ArrayList<LatLng> stationPoints = new ArrayList<LatLng>();

	/**
	 * From the "showNavigation" extra; when true, the navigation button is shown and info-window
	 * clicks are ignored.
	 */
	private boolean showNavigation = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		initViews();
		bindListeners();
		// The MapView must get onCreate before initIntentData calls getMap on it.
		mapView.onCreate(savedInstanceState);
		initIntentData();
	}

	private void bindListeners() {
		navigationButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mapView = (MapView) super.findViewById(R.id.map);
		navigationButton = (ImageButton) super
				.findViewById(R.id.imgbtn_navigation);
		backButton = (ImageButton) super.findViewById(R.id.imgbtn_back);
	}
	
	/**
	 * 初始化地图所需的数据
	 */
	@SuppressWarnings("unchecked")
	private void initIntentData() {
		stations = (ArrayList<BusModel>) getIntent().getSerializableExtra(
				"stationList");
		showNavigation = getIntent().getBooleanExtra("showNavigation", false);
		if (map == null) {
			map = mapView.getMap();
			uiSettings = map.getUiSettings();
			configureMap();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgbtn_back:
			finish();
			break;
		case R.id.imgbtn_navigation:// 跳转到其他地图应用上
			// Uses the first station only; a station at 20.0, 110.3 gives "geo:20.0, 110.3", which
			// Intent.ACTION_VIEW hands to any app that handles geo URIs.
			String format = String.format("geo:%s, %s", stationPoints.get(0).latitude,stationPoints.get(0).longitude);
			Uri uri = Uri.parse(format);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			super.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置地图参数、站点等
	 */
	private void configureMap() {
		// Navigation mode shows the external-navigation button and hides the map's own my-location
		// button.
		if (showNavigation) {
			navigationButton.setVisibility(View.VISIBLE);
			uiSettings.setMyLocationButtonEnabled(false);
		} else {
			uiSettings.setMyLocationButtonEnabled(true);
		}
		map.setOnMapLoadedListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);
		map.setInfoWindowAdapter(this);
		addStationMarkers();
		// Six frames shown in turn, 50 ms each, make the position marker animate.
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
		positionMarker = map.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.icons(giflist).period(50));
		map.setMyLocationRotateAngle(180);
		// Registering this activity as the location source makes the map call activate and
		// deactivate once my-location is enabled.
		map.setLocationSource(this);
		uiSettings.setScaleControlsEnabled(true);
		uiSettings.setZoomControlsEnabled(true);
		map.setMyLocationEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while the activity is paused.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 客车签发站点title设置为站点名称，snippet设置为站点地址
	 */
	private void addStationMarkers() {
		// CoordinateY is used as latitude and coordinateX as longitude, both parsed as float, so a
		// non-numeric value throws NumberFormatException.
		for (BusModel bus : stations) {
			LatLng point = new LatLng(Float.parseFloat(bus.getCoordinateY()),
					Float.parseFloat(bus.getCoordinateX()));
			map.addMarker(new MarkerOptions()
					.position(point)
					.title(bus.getFromStationName())
					.snippet(bus.getFromStationAddress()));
			stationPoints.add(point);
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (map != null) {
			animateMarker(marker);
		}
		// Returning false keeps the map's default handling, so the bounce runs and the info window
		// still opens.
		return false;
	}

	/**
	 * 地图标记点击后的弹跳动画
	 */
	public void animateMarker(final Marker marker) {
		final LatLng latLng = marker.getPosition();
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = map.getProjection();
		Point startPoint = proj.toScreenLocation(latLng);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);

		final BounceInterpolator interpolator = new BounceInterpolator();
		handler.post(new MarkerAnimator(this, start, interpolator, latLng, startLatLng, marker, handler));
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// In navigation mode the map only shows stations, so no station is returned.
		if (showNavigation) {
			return;
		}
		String selectedStation = marker.getTitle();
		Intent data = new Intent();
		data.putExtra("selectedStation", selectedStation);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	public void onMapLoaded() {
		// Fits every station in view with 100 px of padding; with no stations the camera is left
		// as is.
		if (!stationPoints.isEmpty()) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (LatLng latLng : stationPoints) {
				builder.include(latLng);
			}
			LatLngBounds build = builder.build();
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(build, 100));
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Null makes the map use its default info window with title and snippet.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	// 定位回调次数
	private int locationCount = 0;

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Only the AMapLocation overload below acts on fixes; these LocationListener callbacks are
	 * empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void deactivate() {
		// The manager is destroyed and nulled so the next activate builds a new one.
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			// Uses the "lbs" provider, asking for fixes at most every 2000 ms and after at least
			// 10 m of movement.
			locationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationListener != null && amapLocation != null) {
			locationListener.onLocationChanged(amapLocation);
			// The map's listener gets the fix first; then the custom marker moves to it.
			positionMarker.setPosition(new LatLng(amapLocation.getLatitude(),
					amapLocation.getLongitude()));

			CameraPosition cameraPosition = map.getCameraPosition();
			float bearing = cameraPosition.bearing;
			// Matches the location icon's rotation to the current camera bearing.
			map.setMyLocationRotateAngle(bearing);

			// 首次定位时，视野包含所有站点和当前位置
			if (!stationPoints.isEmpty() && locationCount == 0) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (LatLng latLng : stationPoints) {
					builder.include(latLng);
				}
				builder.include(positionMarker.getPosition());
				LatLngBounds build = builder.build();
				map.moveCamera(CameraUpdateFactory.newLatLngBounds(build, 100));
			}
			// Counting fixes keeps the all-stations-plus-position fit to the first fix only, so
			// later fixes never move the camera.
			locationCount++;
		}
	}
}
