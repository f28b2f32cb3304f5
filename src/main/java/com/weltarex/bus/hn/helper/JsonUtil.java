/*
 * Static helpers that turn JSON text into plain maps and lists and read JSON or text from the
 * application's assets. Parse errors are caught inside each parse method rather than thrown, so
 * callers see an empty map, a null list or a null object and must check for those. readAssetJson
 * builds on readAssetText, which builds on readStreamToString, and parseJsonToList reuses
 * parseJsonToMap for each element.
 */
package com.weltarex.bus.hn.helper;

import com.weltarex.bus.hn.ARKApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * JSON字符转MAP
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static Map<String, Object> parseJsonToMap(String jsonStr) {
		// Only top-level keys are copied: nested objects and arrays stay as JSONObject or
		// JSONArray values, and invalid or null input yields an empty map.
		Map<String, Object> map = new HashMap<String, Object>();

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);

			for (Iterator<String> iter = jsonObject.keys(); iter.hasNext();) {
				String key = iter.next();
				Object value = jsonObject.get(key);
				map.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * JSON字符串转List
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<Map<String, Object>> parseJsonToList(String jsonStr) {
		JSONArray jsonArray;
		// list stays null if the text is not a JSON array; if a later element fails, the elements
		// parsed so far are returned.
		List<Map<String, Object>> list = null;
		try {
			jsonArray = new JSONArray(jsonStr);

			list = new ArrayList<Map<String, Object>>();

			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element must be an object. A number or string element throws
				// ClassCastException, and the catch below ends the loop.
				JSONObject object = (JSONObject) jsonArray.get(i);
				// The element goes back through toString so that parseJsonToMap can be reused on
				// the string.
				list.add(parseJsonToMap(object.toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 转换为JSONArray
	 * 
	 * @param object
	 * @return
	 */
	public static JSONArray toJsonArray(Object object) {
		// The array starts empty, so null or any type other than JSONArray or JSONObject, which
		// throws and is caught below, returns an empty array.
		JSONArray jsonArray = new JSONArray();

		try {
			// An array is returned as the same instance. An object becomes an array of only those
			// values that are themselves objects, so {"a":{...},"b":1} yields a one-element array.
			if (object instanceof JSONArray) {
				jsonArray = (JSONArray) object;
			} else {
				JSONObject jsonObject = (JSONObject) object;
				Iterator<String> iter = jsonObject.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					JSONObject value = null;
					try {
						value = jsonObject.getJSONObject(key);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (value != null) {
						jsonArray.put(value);
					}

				}

			}
		} catch (Exception e) {

		}

		return jsonArray;
	}

	/**
	 * 读取assets里的json文件
	 * 
	 * @param path
	 * @return
	 */
	public static JSONObject readAssetJson(String path) {
		JSONObject json = null;
		try {
			String str = readAssetText(path);
			// Any failure, from a missing asset to invalid JSON, returns null.
			json = new JSONObject(str);
		} catch (Exception e) {
		}
		return json;
	}

	/**
	 * 读取assets里的文件
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static String readAssetText(String path) throws IOException {
		// The application singleton's AssetManager is used, so no Context parameter is needed.
		InputStream input = ARKApplication.getInstance().getAssets().open(path);
		String str = readStreamToString(input);
		input.close();
		return str;
	}

	public static String readStreamToString(InputStream input) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null stream gives an empty string.
		if (input != null) {
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = input.read(buffer)) > 0) {
				// The bytes are decoded once at the end with the default charset, so a multi-byte
				// character split across a 1024-byte boundary stays whole.
				out.write(buffer, 0, len);
			}
		}
		return out.toString();
	}

}
