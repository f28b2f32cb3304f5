/*
 * Serializable notification message with an id, a title, content and a flag, all set and read
 * through plain accessors with no checks.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 通知消息
 */
public class NotifyMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String content;
	/**
	 * Kept as received text; this class gives none of its values a meaning.
	 */
	private String flag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
