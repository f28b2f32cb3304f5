/*
 * Queries the bus product catalogue: departure cities, destinations for one departure city, the
 * buses on a route and date, and one bus's details. Each method adds a "method" param and its
 * arguments to the inherited params, calls getJson and copies code and message. It then lets gson
 * convert the "return" value. When return is missing or is the wrong JSON kind, data is null
 * rather than an empty list, and all exceptions propagate to the caller.
 */
package com.weltarex.bus.hn.api;

import com.google.gson.reflect.TypeToken;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.BusModel;
import com.weltarex.bus.hn.model.CityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductApi extends GatewayApiClient{
	/**
	 * 获取出发城市列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public ApiResult<ArrayList<CityModel>> addGatewayParams() throws Exception {
		ApiResult<ArrayList<CityModel>> api = new ApiResult<ArrayList<CityModel>>();
		params.put("method", "product.getFromCityList");
		params.put("provinceName", "河南");

		JSONObject jsonObject = getJson();
		// The array is read before status and message are set, which makes no difference because
		// the reply is already parsed.
		JSONArray cityJson = jsonObject.optJSONArray("return");
		ArrayList<CityModel> result = null;
		api.setStatus(jsonObject.optInt("code"));
		api.setMessage(jsonObject.optString("message"));
		if (cityJson != null) {
			String content = cityJson.toString();
			// TypeToken keeps the ArrayList<CityModel> element type for Gson.
			result = gson.fromJson(content, new TypeToken<ArrayList<CityModel>>() {}.getType());
		}
		api.setData(result);
		return api;
	}
	
	/**
	 * 获得到达城市列表
	 * 
	 * @param fromCity
	 * @return
	 * @throws Exception
	 */
	public ApiResult<ArrayList<CityModel>> getToCityList(String fromCity)
			throws Exception {
		ApiResult<ArrayList<CityModel>> api = new ApiResult<ArrayList<CityModel>>();
		params.put("method", "product.getToCityList");
		params.put("fromCity", fromCity);
		JSONObject jsonObject = getJson();
		api.setStatus(jsonObject.optInt("code"));
		api.setMessage(jsonObject.optString("message"));
		JSONArray cityJson = jsonObject.optJSONArray("return");
		ArrayList<CityModel> cityList = null;
		// This is the same conversion as in the departure list; only the method name and the
		// fromCity param differ.
		if (cityJson != null) {
			String content = cityJson.toString();
			cityList = gson.fromJson(content, new TypeToken<ArrayList<CityModel>>() {}.getType());
		}
		api.setData(cityList);
		return api;
	}
	
	/**
	 * 获得班次列表
	 * @param fromCity
	 * @param toCity
	 * @param fromDate
	 * @return
	 * @throws Exception
	 */
	public ApiResult<ArrayList<BusModel>> getBusList(String fromCity,
			String toCity, String fromDate) throws Exception {
		ApiResult<ArrayList<BusModel>> api = new ApiResult<ArrayList<BusModel>>();
		params.put("method", "product.getBusList");
		params.put("fromCity", fromCity);
		params.put("toCity", toCity);
		params.put("fromDate", fromDate);
		JSONObject jsonObject = getJson();
		api.setStatus(jsonObject.optInt("code"));
		api.setMessage(jsonObject.optString("message"));
		// A missing or non-array return leaves busList null, so callers must check for null before
		// iterating.
		JSONArray busJson = jsonObject.optJSONArray("return");
		ArrayList<BusModel> busList = null;
		if (busJson != null) {
			String content = busJson.toString();
			busList = gson.fromJson(content, new TypeToken<ArrayList<BusModel>>() {}.getType());
		}
		api.setData(busList);
		return api;
	}
	
	/**
	 * 获得班次明细
	 * 
	 * @param fromCity
	 * @param toCity
	 * @param fromStation
	 * @param busNumber
	 * @param fromDate
	 * @return
	 * @throws Exception
	 */
	public ApiResult<BusModel> getBusDetail(String fromCity, String toCity, String fromStation,
			String busNumber, String fromDate) throws Exception {
		ApiResult<BusModel> api = new ApiResult<BusModel>();
		params.put("method", "product.getBusDetail");
		params.put("fromCity", fromCity);
		params.put("toCity", toCity);
		params.put("fromStation", fromStation);
		params.put("busNumber", busNumber);
		params.put("fromDate", fromDate);
		JSONObject jsonObject = getJson();
		api.setStatus(jsonObject.optInt("code"));
		api.setMessage(jsonObject.optString("message"));
		JSONObject busJson = jsonObject.optJSONObject("return");
		BusModel result = null;
		if (busJson != null) {
			String content = busJson.toString();
			// This uses the same BusModel type as the list call, filled from a single return
			// object, and data is null when return is not an object.
			result = gson.fromJson(content, BusModel.class);
		}
		api.setData(result);
		return api;
	}
}
