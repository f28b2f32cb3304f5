/*
 * Serializable holder for one city's code, name, pinyin, province, region, short name and
 * abbreviation, read and written only through plain getters and setters, with no logic and no
 * defaults.
 */
package com.weltarex.bus.hn.bean;

import java.io.Serializable;

public class CityInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as null and each getter returns exactly what its setter last stored, so
	 * callers must handle null for any field that was never set.
	 */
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

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return this.pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getProvince() {
		return this.province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRegion() {
		return this.region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getShortName() {
		return this.shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getAbbreviation() {
		return this.abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
}
