/*
 * Converts objects to and from JSON text with a new Gson for each call, so no instance is shared.
 */
package com.weltarex.bus.hn.api;

import com.google.gson.Gson;

/**
 * 请求实体与应答的 JSON 转换
 */
class JsonUtils {

	static String toJsonBody(Object object) {
		return new Gson().toJson(object);
	}

	static <T> T fromJson(String json, Class<T> type) {
		return new Gson().fromJson(json, type);
	}
}
