package com.weltarex.bus.hn.bean;

import java.io.Serializable;

/**
 * Plain serializable city record. Every field defaults to null until set, so callers must check
 * before using any of them, including code and name.
 */
public class CityInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private String pinyin;
	private String province;
	private String region;
	private String shortName;
	private String abbreviation;

	public String getCode() {
		return this.code;
	}

	public void setCode(String paramString) {
		this.code = paramString;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String paramString) {
		this.name = paramString;
	}

	public String getPinyin() {
		return this.pinyin;
	}

	public void setPinyin(String paramString) {
		this.pinyin = paramString;
	}

	public String getProvince() {
		return this.province;
	}

	public void setProvince(String paramString) {
		this.province = paramString;
	}

	public String getRegion() {
		return this.region;
	}

	public void setRegion(String paramString) {
		this.region = paramString;
	}

	public String getShortName() {
		return this.shortName;
	}

	public void setShortName(String paramString) {
		this.shortName = paramString;
	}

	public String getAbbreviation() {
		return this.abbreviation;
	}

	public void setAbbreviation(String paramString) {
		this.abbreviation = paramString;
	}
}
