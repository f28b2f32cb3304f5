/*
 * One recommended-app link, kept as plain text and serializable, so it can go into an Intent
 * extra. It does no checking of its own.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 应用推荐链接
 */
public class LinkInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String title;
	/**
	 * Kept as given; nothing here checks that it is a valid address.
	 */
	private String url;
	private String description;
	private String remark;
	// 图标, local://名称.png 或图片地址
	private String icon;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
