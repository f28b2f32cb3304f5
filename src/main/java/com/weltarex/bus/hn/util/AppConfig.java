/*
 * Reads server-sent settings from the local config dictionary. Each getter looks up the first
 * android_config row for the key and uses its type text, falling back to the default when the row
 * is missing or the value is blank.
 */
package com.weltarex.bus.hn.util;

import com.weltarex.bus.hn.database.ConfigDictDao;
import com.weltarex.bus.hn.model.ContactInfo;

/**
 * 服务器下发的应用配置（数据字典 android_config，值在 type 字段）
 */
public class AppConfig {
	private static AppConfig instance;

	public static synchronized AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}

	/**
	 * Errors are printed and swallowed, and defValue is returned; getBoolean rethrows them as
	 * ApiException instead.
	 */
	public String getString(String key, String defValue) {
		try {
			ContactInfo info = new ConfigDictDao().findFirst("android_config", key);
			if (info != null && CommonUtils.isNotBlank(info.getType()))
				return info.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defValue;
	}

	public boolean getBoolean(String key, boolean defValue) throws ApiException {
		try {
			ContactInfo info = new ConfigDictDao().findFirst("android_config", key);
			if (info == null || CommonUtils.isBlank(info.getType()))
				return defValue;
			return StringUtils.toBoolean(info.getType().trim());
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}
}
