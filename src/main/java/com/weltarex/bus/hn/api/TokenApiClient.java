/*
 * Posts a JSON body to the api endpoint. Set requestBody first; postEntityJson then sends it to
 * baseUrl and parses the reply, turning network failures into JSONException.
 */
package com.weltarex.bus.hn.api;

import com.weltarex.bus.hn.util.HttpHelper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户接口: POST api (action、do 参数), 或 POST JSON 实体
 */
public class TokenApiClient extends BaseApiClient {

	protected String requestBody;

	public TokenApiClient() {
		baseUrl = webUrl + "api";
	}

	protected JSONObject postEntityJson() throws JSONException {
		try {
			return new JSONObject(HttpHelper.postEntity(baseUrl, requestBody, charset));
		} catch (IOException e) {
			throw new JSONException("网络异常: " + e.getMessage());
		}
	}
}
