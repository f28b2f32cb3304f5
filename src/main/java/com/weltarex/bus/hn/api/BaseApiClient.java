/*
 * Base for API clients. It holds the form params, the target URL and the charset, and postJson
 * posts the params to baseUrl and parses the reply as one JSON object.
 */
package com.weltarex.bus.hn.api;

import com.weltarex.bus.hn.ARKApplication;
import com.weltarex.bus.hn.util.CommonUtils;
import com.weltarex.bus.hn.util.HttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口基类: 站点地址、请求参数, POST 表单取得 JSON 应答
 */
public class BaseApiClient {

	protected Map<String, String> params = new HashMap<String, String>();
	/**
	 * Evaluated for each instance when it is constructed, so the server URL is read from meta-data
	 * every time a client is created.
	 */
	protected String webUrl = getServerUrl() + "/";
	protected String baseUrl = webUrl;
	protected String charset = "UTF-8";

	/**
	 * 服务器地址, 取自清单 meta-data BUS_SERVER_URL
	 */
	public static String getServerUrl() {
		return CommonUtils.getMetaDataString(ARKApplication.getInstance(), "BUS_SERVER_URL");
	}

	protected JSONObject postJson() throws JSONException {
		try {
			return new JSONObject(HttpHelper.post(baseUrl, params, charset));
		} catch (IOException e) {
			// IOException becomes JSONException, so callers that catch only JSONException also
			// handle network failure; a reply that is not JSON throws JSONException from the
			// constructor.
			throw new JSONException("网络异常: " + e.getMessage());
		}
	}
}
