/*
 * Calls the gateway endpoint. getJson sends a GET to baseUrl with the inherited params and
 * charset, then parses the reply as one JSON object. Network failures are turned into
 * JSONException, so callers catch only one exception type.
 */
package com.weltarex.bus.hn.api;

import com.google.gson.Gson;
import com.weltarex.bus.hn.util.HttpHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关接口: GET gateway?method=..., POST gateway/方法名
 */
public class GatewayApiClient extends BaseApiClient {

	/**
	 * Built when the object is created, after the superclass constructor has run, so it uses
	 * whatever webUrl holds at that moment.
	 */
	protected String methodUrl = webUrl + "gateway/";
	protected Gson gson = new Gson();

	public GatewayApiClient() {
		baseUrl = webUrl + "gateway";
	}

	protected JSONObject getJson() throws JSONException {
		try {
			return new JSONObject(HttpHelper.get(baseUrl, params, charset));
		} catch (IOException e) {
			throw new JSONException("网络异常: " + e.getMessage());
		}
	}

	/**
	 * 另一种应答 {msg_info, data} 的状态: 1 成功, 0 失败
	 */
	protected int isSuccess(String msgInfo) {
		// A null message gives 0, and "SUCCESS" gives 1, because the English word is compared
		// ignoring case.
		return "success".equalsIgnoreCase(msgInfo) || "成功".equals(msgInfo) ? 1 : 0;
	}
}
