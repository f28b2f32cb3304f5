/*
 * Serializable pair of two strings, key and value, each null until set and returned unchanged by
 * its getter.
 */
package com.weltarex.bus.hn.bean;

import java.io.Serializable;

public class KeyValue implements Serializable {

	private static final long serialVersionUID = 1L;
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
