/*
 * Makes two account calls: fetching a user's saved passengers and checking whether a mobile number
 * exists. Each call sets baseUrl, sends the params through postJson and copies code and message
 * into an ApiResult.
 */
package com.weltarex.bus.hn.api;

import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.ChannelType;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.util.BusAppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends BaseApiClient {

	/**
	 * 获取常用联系人. <br>
	 * 接口名: mobile/getCommonUser.html
	 * 
	 * @param userName
	 * @param userPass
	 * @return
	 * @throws JSONException
	 */
	public ApiResult<ArrayList<Passenger>> getCommonUsers(String userName, String userPass) throws JSONException {
		baseUrl = webUrl + "mobile/getCommonUser.html";

		ApiResult<ArrayList<Passenger>> apiResult = new ApiResult<ArrayList<Passenger>>();
		params.put("userName", userName);
		params.put("userPass", userPass);

		JSONObject jsonObject = postJson();
		apiResult.setStatus(jsonObject.optInt("code"));
		apiResult.setMessage(jsonObject.optString("message"));
		// get throws JSONException when return is missing, and a non-array value gives an empty
		// list.
		Object returnObj = jsonObject.get("return");
		ArrayList<Passenger> result = new ArrayList<Passenger>();
		if (returnObj instanceof JSONArray) {
			result = parseCommonUsers((JSONArray)returnObj);
		}
		apiResult.setData(result);
		return apiResult;
	}

	private ArrayList<Passenger> parseCommonUsers(JSONArray jRecArr) throws JSONException {
		// 20 is only the starting capacity; the list grows to hold any number of entries.
		ArrayList<Passenger> result = new ArrayList<Passenger>(20);

		for (int i = 0, len = jRecArr.length(); i < len; ++i) {
			Passenger item = new Passenger();
			JSONObject jObj = jRecArr.getJSONObject(i);
			// Every passenger gets the name of ChannelType.weltarex and a fixed ticket type. The
			// other fields are copied from the keys shown as strings, or "" when a key is absent.
			item.setName(ChannelType.weltarex.name());
			item.setIdCode(jObj.optString("number"));
			item.setIdNumber(jObj.optString("iden_sort"));
			item.setPhone(jObj.optString("realName"));
			item.setDecodedIdNumber(jObj.optString("insured_birth"));
			item.setTicketType("成人票");

			result.add(item);
		}

		return result;
	}
	
	
	/**
	 * 根据手机号在线验证用户是否存在，存在时返回解密后的账号信息
	 *
	 * @param mobile
	 * @return
	 */
	public ApiResult<OrderInfo> checkUserExists(String mobile){
		ApiResult<OrderInfo> apiResult=new ApiResult<OrderInfo>();
		baseUrl = webUrl + "mobile/checkUserExit.html";
		try {
			params.put("mobile", mobile);
			JSONObject jsonObject = postJson();
			apiResult.setStatus(jsonObject.optInt("code"));
			apiResult.setMessage(jsonObject.optString("message"));
			// Account data is filled only when the status is -1 and return is an object; in every
			// other case data stays unset.
			if(apiResult.getStatus()==-1 && jsonObject.optJSONObject("return")!=null)
			{
				OrderInfo userInfo=new OrderInfo();
				// Each field passes through BusAppUtils.decryptValue with its key name. The
				// decrypted mobile goes into both fromStation and orderNo, and the pwd result goes
				// into orderDate.
				userInfo.setFromStation(BusAppUtils.decryptValue("mobile", jsonObject.optJSONObject("return").optString("mobile")));
				userInfo.setOrderNo(userInfo.getFromStation());
				userInfo.setOrderDate(BusAppUtils.decryptValue("pwd", jsonObject.optJSONObject("return").optString("pwd")));
				apiResult.setData(userInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apiResult;
	}
}
