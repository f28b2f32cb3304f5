/*
 * Static constants and process-wide mutable state for the widget package: two app identifier
 * strings, several named latitude and longitude pairs as map LatLng values, and three public
 * static fields that any code can read and overwrite.
 */
package com.weltarex.bus.hn.widget;

import com.amap.api.maps.model.LatLng;

public class WidgetConstants {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String SECOND_APP_KEY = "YOUR_APP_KEY";

    public static final LatLng CITY_BEIJING = new LatLng(39.904030, 116.407525);

    public static final LatLng CITY_BEIJING_2 = new LatLng(39.983456, 116.315495);

    public static final LatLng CITY_SHANGHAI = new LatLng(31.238068, 121.501654);

    public static final LatLng CITY_BEIJING_3 = new LatLng(39.989614, 116.481763);

    public static final LatLng CITY_CHENGDU = new LatLng(30.679879, 104.064855);

    public static final LatLng CITY_XIAN = new LatLng(34.341568, 108.940174);

    public static final LatLng CITY_ZHENGZHOU = new LatLng(34.746600, 113.625367);

    /**
     * These start as null, false and an empty string. They are non-final and unsynchronized, so
     * every caller in the process shares and may change the same values.
     */
    public static String homeType = null;

    public static boolean locationReady = false;

    public static String lastMessage = "";
}
