/*
 * Plain bean holding a type code, a title, a message, an untyped data payload and a forced flag,
 * with getters and setters.
 */
package com.weltarex.bus.hn.helper;

public class VersionInfo {
	private int type;
	private String title;
	private String message;
	/**
	 * Untyped payload; readers must cast it to whatever type was stored.
	 */
	private Object data;
	private boolean forced;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public boolean isForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
