/*
 * Account calls on the shared API client. Each method fills the inherited params map with an
 * action, a do value and its own fields, posts it through postJson, and copies the code, message
 * and payload into an ApiResult. login and loginWithCode put the user record into an OrderInfo,
 * getCToken returns a token string, and sendLoginCode builds a scrambled mobile parameter set.
 * validateContacts instead posts a JSON body to a separate endpoint, and that change stays on the
 * instance.
 */
package com.weltarex.bus.hn.api;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.weltarex.bus.hn.bean.ItemList;
import com.weltarex.bus.hn.bean.OrderInfo;
import com.weltarex.bus.hn.bean.RouteInfo;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.util.BusAppUtils;

/**
 * 用户相关接口
 */
public class AccountApi extends TokenApiClient {

	/**
	 * 登录
	 * 
	 * @param userName
	 *            用户名
	 * @param userPass
	 *            密码
	 * @return
	 */
	public ApiResult<OrderInfo> login(String userName, String userPass) {
		// The result starts empty, so on any exception the caller gets a result with no status,
		// message or data.
		ApiResult<OrderInfo> result = new ApiResult<OrderInfo>();

		try {
			params.put("action", "user");
			params.put("do", "login");
			// Both credentials go through encryptValue, keyed by their parameter name.
			params.put("userName", BusAppUtils.encryptValue("userName", userName));
			params.put("userPass", BusAppUtils.encryptValue("userPass", userPass));

			// postJson turns network errors into JSONException, which is caught below together
			// with everything else.
			JSONObject jsonCode = postJson();
			OrderInfo orderInfo = new OrderInfo();

			// Missing "code" reads as 0 and missing "message" as an empty string, because optInt
			// and optString return defaults.
			result.setStatus(jsonCode.optInt("code"));
			result.setMessage(jsonCode.optString("message"));

			// Only an object-valued "result" is mapped; any other shape leaves orderInfo with no
			// fields set, but it is still attached.
			Object obj = jsonCode.opt("result");
			if (obj instanceof JSONObject) {
				JSONObject jsonData = (JSONObject) obj;
				// The login fields are stored in OrderInfo setters whose names do not match them;
				// readers must use the same pairing, e.g. the access token comes back through
				// getRemark.
				orderInfo.setOrderNo(jsonData.optString("userName"));
				orderInfo.setOrderDate(jsonData.optString("passWord"));
				orderInfo.setRemark(jsonData.optString("accessToken"));
				orderInfo.setTotalPrice(jsonData.optString("userID"));
				orderInfo.setTrainNo(jsonData.optString("user_icon"));
				orderInfo.setToStation(jsonData.optString("return"));
				orderInfo.setFromStation(jsonData.optString("mobileAccount"));
				orderInfo.setStartTime(jsonData.optString("nickName"));
			}
			// Data is set whenever the reply parsed, even with a failing code, so callers must
			// check the status rather than null data.
			result.setData(orderInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取登录验证码
	 * */
	public ApiResult<Integer> sendLoginCode(String mobileNo) {

		ApiResult<Integer> result = new ApiResult<Integer>();

		try {

			// Throws on a number shorter than six digits or not numeric; only JSONException is
			// caught, so those errors reach the caller.
			buildLoginCodeParams(mobileNo);

			// A JSONException from the post or the reply ends the method with an empty result.
			JSONObject jsonCode = postJson();
			result.setStatus(jsonCode.optInt("code"));
			result.setMessage(jsonCode.optString("message"));
			// "return" is read as an integer here: 0 if it is absent or not numeric.
			result.setData(jsonCode.optInt("return"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void buildLoginCodeParams(String mobileNo) {
		// rand rand1: [0, 98]
		int rand1 = (Integer.parseInt(mobileNo.substring(0, 6)) + 1000000) % 99;

		// 手机号按三位分段后重新排列
		String[] mobilePhones = new String[4];
		// Splits into three-character pieces plus the remainder; an 11-digit number gives
		// "abc","def","ghi","jk". More than 11 characters overflows the four-slot array.
		int j = 0;
		String temp = mobileNo;
		while (temp.length() >= 3) {
			mobilePhones[j] = temp.substring(0, 3);
			temp = temp.substring(3);
			j++;
		}
		// The leftover piece, which may be empty, fills the next slot: a 9-digit number leaves
		// slot 3 as "", and a 10-digit one puts its last digit there.
		mobilePhones[j] = temp;

		// Order is first, last, third, second: "13800138000" becomes "138" + "00" + "380" + "001".
		String reorderedMobile = mobilePhones[0] + mobilePhones[3] + mobilePhones[2] + mobilePhones[1];

		params.put("mobile", reorderedMobile);
		// The parameter name depends on the number itself, and the same name is passed to
		// encryptValue.
		params.put("rand" + rand1, BusAppUtils.encryptValue("rand" + rand1, mobileNo));
		// A fresh 32-hex-character value on every call.
		params.put("sk", UUID.randomUUID().toString().replaceAll("-", ""));
		params.put("action", "user");
		params.put("do", "getLoginCode");
	}

	/**
	 * 利用验证码登陆
	 * 
	 * @param mobileNo
	 *            手机号
	 * @param mobileCode
	 *            验证码
	 * @return
	 */
	public ApiResult<OrderInfo> loginWithCode(String mobileNo, String mobileCode) {
		ApiResult<OrderInfo> result = new ApiResult<OrderInfo>();

		try {
			params.put("action", "user");
			params.put("do", "codeLogin");
			// The mobile number and code are sent as given, not through encryptValue as in login.
			params.put("mobile", mobileNo);
			params.put("code", mobileCode);

			JSONObject jsonCode = postJson();

			OrderInfo orderInfo = new OrderInfo();

			result.setStatus(jsonCode.optInt("code"));
			result.setMessage(jsonCode.optString("message"));

			Object obj = jsonCode.opt("result");
			if (obj instanceof JSONObject) {
				JSONObject jsonData = (JSONObject) obj;
				orderInfo.setOrderNo(jsonData.optString("userName"));
				orderInfo.setOrderDate(jsonData.optString("passWord"));
				orderInfo.setRemark(jsonData.optString("accessToken"));
				orderInfo.setTotalPrice(jsonData.optString("userID"));
				orderInfo.setTrainNo(jsonData.optString("user_icon"));
				orderInfo.setToStation(jsonData.optString("return"));
				orderInfo.setStartTime(jsonData.optString("nickName"));
				// Unlike login, the mobile is taken from the argument rather than from the
				// response.
				orderInfo.setFromStation(mobileNo);
			}
			result.setData(orderInfo);
		} catch (JSONException e) {
			// Only JSON errors are mapped to -1; other exceptions propagate.
			result.setStatus(-1);
			result.setMessage("系统异常");

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 校验联系人
	 * 
	 * @param contact
	 *            联系人
	 * @return
	 */

	public ApiResult<RouteInfo> validateContacts(ItemList contact) {
		ApiResult<RouteInfo> result = new ApiResult<RouteInfo>();

		try {
			// This call switches the client to a different endpoint and a raw body instead of form
			// params.
			this.baseUrl = getServerUrl() + "/restapi/soa2/10103/json/MultipleValidateContact";
			// baseUrl stays changed, so later postJson calls on this same object also go to this
			// endpoint.
			this.requestBody = JsonUtils.toJsonBody(contact);

			JSONObject jsonCode = postEntityJson();
			// The parsed reply is turned back into a string and mapped onto RouteInfo.
			RouteInfo routeInfo = JsonUtils.fromJson(jsonCode.toString(), RouteInfo.class);
			// An error reply carries no key-value block, and counts as a failure.
			if (routeInfo.getKeyValue() != null && "Success".equals(routeInfo.getKeyValue().getValue())) {
				// Status here is set locally, 1 for success and -1 for failure, rather than taken
				// from a server code as in the other methods.
				result.setStatus(1);
			} else {
				result.setStatus(-1);
			}

			result.setData(routeInfo);
		} catch (JSONException e) {
			result.setStatus(-1);

			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 获取用户CToken
	 * 
	 * @param userName
	 * @param userPass
	 * @return
	 */
	public ApiResult<String> getCToken(String userName, String userPass) {
		ApiResult<String> result = new ApiResult<String>();

		try {
			params.put("action", "user");
			params.put("do", "getCToken");
			// Same encrypted credential pair as login.
			params.put("userName", BusAppUtils.encryptValue("userName", userName));
			params.put("userPass", BusAppUtils.encryptValue("userPass", userPass));

			JSONObject json = postJson();

			result.setStatus(json.optInt("code"));
			result.setMessage(json.optString("message"));

			// optJSONObject returns null for a missing or non-object "result", leaving data unset
			// while status may still show success.
			JSONObject jsonData = json.optJSONObject("result");
			if (jsonData != null) {
				result.setData(jsonData.optString("token"));
			}
		} catch (JSONException e) {
			result.setStatus(-1);
			result.setMessage("系统异常");

			e.printStackTrace();
		}

		return result;
	}
}
