/*
 * Serializable set of push message fields, one String each, with no checks or defaults; every
 * field stays null until it is assigned.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 推送消息参数 (见 PushApi.sendPushMessage)
 */
public class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appSource;
	private String channelId;
	private String userId;
	private String userTag;
	private String pushType;
	private String pushTitle;
	private String pushServName;
	private String pushMessage;
	/**
	 * messageType and pushType are free text; this class gives no meaning to their values.
	 */
	private String messageType;
	/**
	 * Kept as an opaque string; nothing here parses it.
	 */
	private String extraMessage;
	/**
	 * Stored as text; no date format is parsed or checked in this class.
	 */
	private String pushDatetime;

	public String getAppSource() {
		return appSource;
	}

	public void setAppSource(String appSource) {
		this.appSource = appSource;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserTag() {
		return userTag;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getPushServName() {
		return pushServName;
	}

	public void setPushServName(String pushServName) {
		this.pushServName = pushServName;
	}

	public String getPushMessage() {
		return pushMessage;
	}

	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getExtraMessage() {
		return extraMessage;
	}

	public void setExtraMessage(String extraMessage) {
		this.extraMessage = extraMessage;
	}

	public String getPushDatetime() {
		return pushDatetime;
	}
}
