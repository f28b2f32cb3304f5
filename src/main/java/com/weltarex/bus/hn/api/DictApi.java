/*
 * Fetches dictionary entries of one type and turns them into ContactInfo objects. getDictList sets
 * the inherited baseUrl and params, sends them through postJson, and copies code and message into
 * the ApiResult. It then passes the "return" array to parseDictList, and any other kind of return
 * value yields an empty list.
 */
package com.weltarex.bus.hn.api;

import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.ContactInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictApi extends BaseApiClient {

	/**
	 * 根据字典类型读取数据
	 * 
	 * @param dictType
	 * @return
	 * @throws JSONException
	 */
	public ApiResult<ArrayList<ContactInfo>> getDictList(String dictType) throws JSONException {
		baseUrl = webUrl + "mobile/appGlobalConfig.html";

		ApiResult<ArrayList<ContactInfo>> apiResult = new ApiResult<ArrayList<ContactInfo>>();
		params.put("act", "select");
		params.put("dictType", dictType);

		JSONObject jsonObject = postJson();
		apiResult.setStatus(jsonObject.optInt("code"));
		apiResult.setMessage(jsonObject.optString("message"));
		// Unlike the opt methods, get throws JSONException when "return" is absent, so the caller
		// gets an exception rather than an empty list.
		Object returnObj = jsonObject.get("return");
		ArrayList<ContactInfo> result = new ArrayList<ContactInfo>();
		if (returnObj instanceof JSONArray) {
			result = parseDictList((JSONArray)returnObj);
		}
		apiResult.setData(result);
		return apiResult;
	}

	private ArrayList<ContactInfo> parseDictList(JSONArray jRecArr) throws JSONException {
		ArrayList<ContactInfo> result = new ArrayList<ContactInfo>();
	
		for (int i = 0, len = jRecArr.length(); i < len; ++i) {
			ContactInfo item = new ContactInfo();
			// Each element must be a JSON object, because getJSONObject throws otherwise. The
			// fields are copied as strings, and optString gives "" for a missing key.
			JSONObject jObj = jRecArr.getJSONObject(i);
			item.setTitle(jObj.optString("dictType"));
			item.setCode(jObj.optString("dictCode"));
			item.setType(jObj.optString("dictValue"));
			item.setRemark(jObj.optString("dictSeq"));
			item.setNumber(jObj.optString("dictDesc"));

			result.add(item);
		}

		return result;
	}

}
