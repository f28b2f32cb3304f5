/*
 * One configuration dictionary row with five text fields, all null until set. AppConfig looks rows
 * up under android_config and reads the setting from getType, treating a null or blank value as
 * missing.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 配置字典项: title=dict_type, code=dict_code, type=dict_value, remark=dict_seq, number=dict_desc
 */
public class ContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String code;
	private String type;
	private String remark;
	private String number;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
