/*
 * Wraps the order and payment gateway calls: creating, cancelling, listing and showing orders,
 * checking a bus before booking, fetching payment tokens and recording a finished payment. Every
 * method fills the inherited params and sends them with postJson or getJson. It then copies code
 * and message into a fresh ApiResult and converts the payload by hand or with the inherited gson.
 * Methods that append the call name to methodUrl post their params, while the others add a
 * "method" param and use getJson. Some catch parse exceptions and return a partly filled result;
 * others let them propagate.
 */
package com.weltarex.bus.hn.api;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.weltarex.bus.hn.pay.WeixinPayParams;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.BusOrderDetailModel;
import com.weltarex.bus.hn.model.CheckBookModel;
import com.weltarex.bus.hn.model.OrderModel;
import com.weltarex.bus.hn.model.SubmitOrderModel;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi extends GatewayApiClient{

	/**
	 * 新增订单
	 *
	 * @param userName
	 * @param userPass
	 * @param submitOrder
	 * @return
	 * @throws Exception
	 */
	public ApiResult<OrderModel> addOrder(String userName, String userPass,
			SubmitOrderModel submitOrder) throws Exception {
		ApiResult<OrderModel> apiResult = new ApiResult<OrderModel>();
		// The gateway call is named in the URL here rather than in a "method" param, and the
		// request goes out through postJson.
		baseUrl = methodUrl + "order.addOrder";
		params.put("userName", userName);
		params.put("userPass", userPass);
		
		params.put("fromCityName", submitOrder.getFromCityName());
		params.put("toCityName", submitOrder.getToCityName());
		params.put("fromStationName", submitOrder.getFromStationName());
		params.put("toStationName", submitOrder.getToStationName());
		params.put("ticketDate", submitOrder.getTicketDate());
		params.put("ticketTime", submitOrder.getTicketTime());
		params.put("busNumber", submitOrder.getBusNumber());
		params.put("contactName", submitOrder.getContactName());
		params.put("contactMobile", submitOrder.getContactMobile());
		params.put("contactPaperType", submitOrder.getContactPaperType());
		params.put("contactPaperNum", submitOrder.getContactPaperNum());
		params.put("utmSource", submitOrder.getUtmSource());
		params.put("ticketType", submitOrder.getTicketType());
		// Concatenating with "" sends the value's string form.
		params.put("acceptFreeInsurance", submitOrder.getAcceptFreeInsurance() + "");
		// Passengers are sent as numbered keys starting at 1, so an identity array of two entries
		// becomes identityInfo1 and identityInfo2. getIdentityInfo must not return null, and the
		// loop fetches the array again on every pass.
		for (int i = 0; i < submitOrder.getIdentityInfo().length; i++) {
			params.put("identityInfo" + (i + 1), submitOrder.getIdentityInfo()[i]);
		}
		// The count comes from its own getter, not from the array length used by the loop above.
		params.put("identityInfoCount", submitOrder.getIdentityInfoCount() + "");
		params.put("clientType", "android_bus_hn");
		params.put("clientInfo", submitOrder.getClientInfo());
		params.put("ClientVersion", submitOrder.getClientVersion());
		// Request timestamp: the current time in milliseconds since the epoch, as a decimal
		// string.
		params.put("tm", new Date().getTime() +"");
		
		
		
		params.put("busType",submitOrder.getBusType());
		params.put("toTime", submitOrder.getToTime());
		params.put("toDays", String.valueOf(submitOrder.getToDays()));

		JSONObject jsonObject = postJson();
		Object data = null;
		// Two reply shapes are accepted. One carries code, message and return; the other carries
		// msg_info, which isSuccess turns into the status, and data. In both branches get throws
		// JSONException if the payload key is missing.
		if (jsonObject.has("code")) {
			apiResult.setStatus(jsonObject.optInt("code"));
			apiResult.setMessage(jsonObject.optString("message"));
			data = jsonObject.get("return");
		} else {
			String msgInfo = jsonObject.optString("msg_info");
			apiResult.setStatus(isSuccess(msgInfo));
			apiResult.setMessage(msgInfo);
			data = jsonObject.get("data");
		}
		OrderModel model = new OrderModel();
		// An empty-string payload leaves data unset. Anything else is expected to be a JSON object
		// holding orderId and orderNumber.
		if (data != null && !data.equals("")) {
			JSONObject orderJson = (JSONObject) data;
			model.setOrderId(orderJson.optString("orderId"));
			model.setOrderNumber(orderJson.optString("orderNumber"));
			apiResult.setData(model);
		}
		return apiResult;
	}

	/**
	 * 取消订单
	 *
	 * @param userName-用户名
	 * @param userPass-用户密码
	 * @param orderId-订单编码
	 * @param cancelDttm-取消日期
	 * @return apiResult
	 * @throws JSONException
	 */
	public ApiResult<String> cancelOrder(String userName, String userPass,
			String orderId, String cancelDttm) throws JSONException {
		ApiResult<String> apiResult = new ApiResult<String>();
		params.put("method", "order.cancelOrder");
		params.put("userName", userName);
		params.put("userPass", userPass);
		// The orderId argument is sent under the key orderNumber.
		params.put("orderNumber", orderId);
		params.put("cancelDttm", cancelDttm);
		JSONObject jsonObject = getJson();
		apiResult.setStatus(jsonObject.optInt("code"));
		apiResult.setMessage(jsonObject.optString("message"));
		// optString gives an empty string when return is absent.
		apiResult.setData(jsonObject.optString("return"));
		return apiResult;
	}
	
	/**
	 * 获得订单明细
	 * 
	 * @param userName
	 * @param userPass
	 * @param orderId
	 * @return
	 * @throws JSONException
	 */
	public ApiResult<BusOrderDetailModel> getOrderDetail(String userName, String userPass, String orderId) throws JSONException {
		ApiResult<BusOrderDetailModel> apiResult = new ApiResult<BusOrderDetailModel>();
		params.put("method", "order.detail");
		params.put("userName", userName);
		params.put("userPass", userPass);
		params.put("orderNumber", orderId);
		JSONObject jsonObject = getJson();
		apiResult.setStatus(jsonObject.optInt("code"));
		apiResult.setMessage(jsonObject.optString("message"));
		// optJSONObject returns null when return is missing or not an object, and data then stays
		// null.
		JSONObject orderJson = jsonObject.optJSONObject("return");
		BusOrderDetailModel result = null;
		if (orderJson != null) {
			String content = orderJson.toString();
			// Gson fills BusOrderDetailModel from the object's keys.
			result = gson.fromJson(content, BusOrderDetailModel.class);
		}
		apiResult.setData(result);
		return apiResult;
	}
	
	/**
	 * 获得订单列表
	 * 
	 * @param userName
	 * @param userPass
	 * @param beginDate 
	 * @param endDate  
	 * @return
	 * @throws JSONException
	 */
	public ApiResult<ArrayList<BusOrderDetailModel>> getOrderList(String userName, String userPass, String beginDate,
			String endDate, String pageSize, String pageNo) throws JSONException {
		ApiResult<ArrayList<BusOrderDetailModel>> apiResult = new ApiResult<ArrayList<BusOrderDetailModel>>();
		params.put("method", "order.list");
		params.put("userName", userName);
		params.put("userPass", userPass);
		params.put("beginDate", beginDate);
		params.put("endDate", endDate);
		// The paging values are passed on exactly as given; nothing here checks them.
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		JSONObject jsonObject = getJson();
		apiResult.setStatus(jsonObject.optInt("code"));
		apiResult.setMessage(jsonObject.optString("message"));
		JSONArray returnArray = jsonObject.optJSONArray("return");
		// Unlike the detail call, a missing or non-array return yields an empty list, not null.
		ArrayList<BusOrderDetailModel> result = new ArrayList<BusOrderDetailModel>();
		if (returnArray != null) {
			String content = returnArray.toString();
			// The anonymous TypeToken subclass keeps the element type, which Gson needs to build
			// BusOrderDetailModel items instead of generic maps.
			result = gson.fromJson(content, new TypeToken<ArrayList<BusOrderDetailModel>>() {}.getType());
		}
		apiResult.setData(result);
		return apiResult;
	}
	
	/**
	 * 预订前检查班次，并获得预订数据信息
	 * 
	 * @param fromCityName--出发城市
	 * @param toCityName--到达城市
	 * @param fromStationName--汽车站
	 * @param busNumber--班次Id
	 * @param hashKey--班次hashkey
	 * @param ticketDate--车票日期
	 * @return checkBook
	 * @throws JSONException 
	 */
	public ApiResult<CheckBookModel> checkBook(String fromCityName, String toCityName,
			String fromStationName, String busNumber, String hashKey, String ticketDate) throws JSONException
	{
		ApiResult<CheckBookModel> apiResult=new ApiResult<CheckBookModel>();
		try {
			params.put("method", "product.checkBook");
			params.put("fromCity", fromCityName);
			params.put("toCity", toCityName);
			params.put("fromStation", fromStationName);
			params.put("busNumber", busNumber);
			params.put("fromDate", ticketDate);
			params.put("hashkey", hashKey);
			// The result starts as an empty CheckBookModel, so data is non-null even when return
			// is missing.
			CheckBookModel result = new CheckBookModel();
			JSONObject jsonObject = getJson();
			apiResult.setStatus(jsonObject.optInt("code"));
			apiResult.setMessage(jsonObject.optString("message"));
			JSONObject bookJson = jsonObject.optJSONObject("return");
			if (bookJson != null) {
				String content = bookJson.toString();
				result = gson.fromJson(content, CheckBookModel.class);
			}
			apiResult.setData(result);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return apiResult;
	}
	
	/**
	 * 获取微信支付的预付款ID
	 *
	 * @param orderNumber 
	 * @return
	 * @throws JSONException
	 */
	public ApiResult<WeixinPayParams> getWeixinPaymentToken(String orderNumber) throws JSONException
	{
		ApiResult<WeixinPayParams> apiResult=new ApiResult<WeixinPayParams>();
		try {
			params.put("method", "payment.getWeixinPaymentToken");
			params.put("orderNumber", orderNumber);
			params.put("payment_type", "weixinbus");
			WeixinPayParams result = null;
			JSONObject jsonObject = getJson();
			apiResult.setStatus(jsonObject.optInt("code"));
			apiResult.setMessage(jsonObject.optString("message"));
			// This payload is read from "result", not "return" as in the order calls, and data
			// stays null if it is missing.
			JSONObject payJson = jsonObject.optJSONObject("result");
			if (payJson != null) {
				String content = payJson.toString();
				result = gson.fromJson(content, WeixinPayParams.class);
			}
			apiResult.setData(result);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return apiResult;
	}

	
	/**
	 * 获取QQ支付的tokenId
	 *
	 * @param orderNumber 
	 * @return
	 */
	public ApiResult<String> getTenpayQQPaymentToken(String orderNumber){
		ApiResult<String> apiResult=new ApiResult<String>();
		try {
			params.put("method", "payment.getTenpayQQPaymentToken");
			params.put("orderNumber", orderNumber);
			JSONObject jsonObject = getJson();
			apiResult.setStatus(jsonObject.optInt("code"));
			apiResult.setMessage(jsonObject.optString("message"));
			JSONObject payJson = jsonObject.optJSONObject("result");
			// Only the tokenId string is kept, and data is null when result is absent or not an
			// object.
			apiResult.setData(payJson == null ? null : payJson.optString("tokenId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apiResult;
	}

	/**
	 * 
	 * 支付完成后的数据处理
	 *
	 * @param userName
	 * @param userPass
	 * @param orderNumber
	 * @param paymentType
	 * @param tradeNo
	 * @param realPay
	 * @return
	 */
	public ApiResult<String> payProcessing(String userName, String userPass,
			String orderNumber, String paymentType, String tradeNo, String realPay){
		
		ApiResult<String> apiResult=new ApiResult<String>();
		try {
			baseUrl = methodUrl + "order.payProcessing";
			params.put("userName", userName);
			params.put("userPass", userPass);
			params.put("orderNumber", orderNumber);
			params.put("paymentType", paymentType);
			params.put("tradeNo", tradeNo);
			params.put("realPay", realPay);
			JSONObject jsonObject = postJson();
			apiResult.setStatus(jsonObject.optInt("code"));
			apiResult.setMessage(jsonObject.optString("message"));
			apiResult.setData(jsonObject.optString("return"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apiResult;
	}
	
	/**
	 * 
	 * 推荐返程班次
	 *
	 * @param userName
	 * @param userPass
	 * @param fromcity
	 * @param tocity
	 * @return
	 */
	public ApiResult<String> recommendBusReturnTicket(String userName, String userPass,
			String fromcity,String tocity) {
		
		ApiResult<String> apiResult=new ApiResult<String>();
		try {
			baseUrl = methodUrl + "product.recommendBusReturnTicket";
			params.put("userName", userName);
			params.put("userPass", userPass);
			params.put("fromCity", fromcity);
			params.put("toCity", tocity);
			JSONObject jsonObject = postJson();
			apiResult.setStatus(jsonObject.optInt("code"));
			// Only code and message are kept. The reply's payload is never read, so data stays
			// unset.
			apiResult.setMessage(jsonObject.optString("message"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apiResult;
	}
}
