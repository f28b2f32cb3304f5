/*
 * Static helpers that build Intents for the bus screens and start them from a given Activity,
 * packing each screen's inputs as extras under fixed string keys that the receiving activity must
 * read back. The shorter overloads forward to the full versions and pass false for the trailing
 * flag. The city chooser, map and passenger edit screens are started for a result, so the caller's
 * onActivityResult must match the request code used at each call. The bus list, order input and
 * order detail screens are started without a result.
 */
package com.weltarex.bus.hn.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weltarex.bus.hn.BusCityChooseActivity;
import com.weltarex.bus.hn.BusOrderDetailActivity;
import com.weltarex.bus.hn.BusOrderInputActivity;
import com.weltarex.bus.hn.BusPassengerEditActivity;
import com.weltarex.bus.hn.BusSelectActivity;
import com.weltarex.bus.hn.BusSelectActivityForMX;
import com.weltarex.bus.hn.MapActivity;
import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class BusNavigator {

	/**
	 * Request codes handed to startActivityForResult; each value is distinct so onActivityResult
	 * can tell which screen answered.
	 */
	public final static int REQUEST_CITY_CHOOSE = 1000;

	public final static int REQUEST_PASSENGER_EDIT = 999;

	public final static int REQUEST_PASSENGER_SELECT = 998;
	
	public final static int REQUEST_MAP = 997;

	public final static String OPEN_TAB_TYPE_KEY = "open_tabmain_type";

	/**
	 * 打开选择城市界面
	 * 
	 * @param activity
	 * @param fromCity
	 */
	public static void startCityChoose(Activity activity, String fromCity) {
		Intent it = new Intent(activity, BusCityChooseActivity.class);
		// The origin city is added only when CommonUtils.isNotBlank accepts it, so for null or
		// blank input the chooser gets no from_city extra.
		if (CommonUtils.isNotBlank(fromCity)) {
			it.putExtra("from_city", fromCity);
		}
		// The result comes back under REQUEST_PASSENGER_EDIT (999), and that is the code the
		// caller's onActivityResult must check.
		activity.startActivityForResult(it, REQUEST_PASSENGER_EDIT);
	}

	public static void startBusSelect(Activity activity, String fromCity, String toCity, Calendar fromDate) {
		startBusSelect(activity, fromCity, toCity, fromDate, false);
	}

	/**
	 * 打开汽车列表
	 * 
	 * @param fromCity
	 * @param toCity
	 * @param fromDate
	 */
	public static void startBusSelect(Activity activity, String fromCity, String toCity, Calendar fromDate, boolean isReturnTicket) {
		Intent it = new Intent();
		// The target class depends on a device check, and both targets receive the same bundle, so
		// its keys must stay in step with both activities.
		if (CommonUtils.isMeizuDevice()) {
			// 魅族机型
			it.setClass(activity, BusSelectActivityForMX.class);
		} else {
			it.setClass(activity, BusSelectActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putString("fromCity", fromCity);
		bundle.putString("toCity", toCity);
		bundle.putBoolean("isReturnTicket", isReturnTicket);
		// Calendar is Serializable, which is what lets the date go into the bundle through
		// putSerializable.
		bundle.putSerializable("fromDate", fromDate);
		it.putExtras(bundle);
		activity.startActivity(it);
	}
	
	/**
	 * 启动地图界面
	 * @param activity
	 * @param stationList 车站列表
	 */
	public static void startMap(Activity activity, ArrayList<BusModel> stationList) {
		startMap(activity,stationList,false);
	}
	
	/**
	 * 启动地图界面
	 * @param activity
	 * @param stationList 车站列表
	 * @param showNavigation 前往导航
	 */
	public static void startMap(Activity activity,ArrayList<BusModel> stationList, boolean showNavigation) {
		Intent it = new Intent();
		it.setClass(activity, MapActivity.class);
		// The list is added as a Serializable extra, so every BusModel in it must be serializable
		// too.
		it.putExtra("stationList", stationList);
		it.putExtra("showNavigation", showNavigation);
		activity.startActivityForResult(it, REQUEST_MAP);
	}

	public static void startOrderInput(Activity activity, BusModel model, Calendar calendar) {
		startOrderInput(activity, model, calendar, false);
	}
	
	/**
	 * 启动汽车订单生成输入界面
	 * 
	 * @param activity
	 * @param model
	 */
	public static void startOrderInput(Activity activity, BusModel model, Calendar calendar, boolean isReturnTicket) {
		Intent it = new Intent(activity, BusOrderInputActivity.class);
		Bundle bundle = new Bundle();
		// The model and departure date use the keys "BusModel" and "fromCalendar", which differ
		// from the "fromDate" key used for the bus list.
		bundle.putSerializable("BusModel", model);
		bundle.putSerializable("fromCalendar", calendar);
		bundle.putBoolean("isReturnTicket", isReturnTicket);

		it.putExtras(bundle);
		activity.startActivity(it);
	}

	public static void startOrderDetail(Activity activity, String orderNumber, boolean fromMain) {
		startOrderDetail(activity, orderNumber, fromMain, false);
	}
	
	/**
	 * 打开订单详情
	 * @param activity
	 * @param orderNumber
	 * @param fromMain 是否从首页跳转过来
	 */
	public static void startOrderDetail(Activity activity, String orderNumber, boolean fromMain, boolean isPayOrder) {
		Intent it = new Intent(activity, BusOrderDetailActivity.class);
		it.putExtra("orderNumber", orderNumber);
		it.putExtra("isPay", isPayOrder);
		// open_activity_type is set to 10001 only for launches from the main screen; in every
		// other case the extra is absent.
		if (fromMain) {
			it.putExtra("open_activity_type", 10001);
		}
		activity.startActivity(it);
	}

	/**
	 * 打开乘客信息编辑界面
	 * 
	 * @param activity
	 * @param editPassenger
	 */
	public static void startPassengerEdit(Activity activity, Passenger editPassenger, ArrayList<String> supportPassport,
			boolean isPassenger) {
		Intent it = new Intent(activity, BusPassengerEditActivity.class);
		it.putExtra("editPassenger", editPassenger);
		it.putExtra("supportPassport", supportPassport);
		it.putExtra("isPassenger", isPassenger);
		// The result returns through REQUEST_PASSENGER_SELECT (998); supportPassport travels as a
		// Serializable ArrayList.
		activity.startActivityForResult(it, REQUEST_PASSENGER_SELECT);
	}

}
