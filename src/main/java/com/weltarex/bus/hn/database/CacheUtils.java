/*
 * Static helpers over two DAOs: ContactInfo rows are looked up and replaced through ConfigDictDao,
 * and plain config strings are kept through DictDao under the fixed type "config.hash.map". Each
 * call builds a fresh DAO and holds no state between calls.
 */
package com.weltarex.bus.hn.database;

import com.weltarex.bus.hn.model.ContactInfo;

import java.util.ArrayList;

public class CacheUtils {

	public static String getCachedValue(String key, String cacheName) {
		ConfigDictDao configDictDao = new ConfigDictDao();
		ContactInfo contactInfo = configDictDao.findFirst(key, cacheName);
		// A missing entry reads as an empty string, never null; a found entry yields its getType
		// value.
		return contactInfo == null ? "" : contactInfo.getType();
	}

	public static void saveAll(ArrayList<ContactInfo> list) {
		ConfigDictDao configDictDao = new ConfigDictDao();
		for (ContactInfo contactInfo : list) {
			configDictDao.replace(contactInfo);
		}
	}

	public static ContactInfo getCachedTicket(String key, String cacheName) {
		ConfigDictDao configDictDao = new ConfigDictDao();
		ContactInfo contactInfo = configDictDao.findFirst(key, cacheName);
		// Returns a new empty ContactInfo rather than null when nothing matches.
		return contactInfo == null ? new ContactInfo() : contactInfo;
	}

	public static void putConfig(String key, String value) {
		DictDao dictDao = new DictDao();
		dictDao.replaceDict("config.hash.map", key, value);
	}

	public static void removeConfig(String key) {
		DictDao dictDao = new DictDao();
		dictDao.deleteDict("config.hash.map", key);
	}

	public static String getConfig(String key) {
		DictDao dictDao = new DictDao();
		return dictDao.getValueByType("config.hash.map", key);
	}
}
