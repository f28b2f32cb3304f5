/*
 * Posts one client log record (title, level, tag, info) with fixed action and do values, and keeps
 * only the reply's code and message.
 */
package com.weltarex.bus.hn.api;

import com.weltarex.bus.hn.model.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LogApi extends TokenApiClient {
	
	/**
	 * 发送日志
	 * 
	 * @param title
	 * @param level
	 * @param tag
	 * @param info
	 * @return
	 */
	public ApiResult<String> sendClientLog(String title, String level, String tag, String info) {
		
		ApiResult<String> apiResult=new ApiResult<String>();
		try {
			params.put("action", "tools");
			params.put("do", "clog");
			params.put("title", title);
			params.put("info", info);
			params.put("level", level);
			params.put("tag", tag);
			JSONObject jsonObject = postJson();
			apiResult.setStatus(jsonObject.optInt("code"));
			apiResult.setMessage(jsonObject.optString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apiResult;
	}
	
}
