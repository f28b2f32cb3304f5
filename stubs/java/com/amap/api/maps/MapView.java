// Stand-in for AMap's com.amap.api.maps.MapView (AMap SDK not available here): an empty view that
// holds one AMap; the map reports itself loaded on the first onResume.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * Here resume, not drawing as in the real map, triggers the loaded callback.
	 */
	public void onResume() {
		post(new Runnable() {
			@Override
			public void run() {
				map.notifyLoaded();
			}
		});
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
