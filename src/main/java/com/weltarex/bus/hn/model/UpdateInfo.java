/*
 * Holds one app update entry as four text fields. Nothing here compares versions or checks the
 * download address; that is left to the code reading it.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 应用更新配置: 版本|下载地址|方式, 说明
 */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private String downloadUrl;
	/**
	 * Free text; this class gives none of its values a meaning.
	 */
	private String updateMode;
	private String description;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateMode() {
		return updateMode;
	}

	public void setUpdateMode(String updateMode) {
		this.updateMode = updateMode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
