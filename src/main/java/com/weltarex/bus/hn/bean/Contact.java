/*
 * Serializable record of a contact's name, phone, address and remark with plain accessors.
 */
package com.weltarex.bus.hn.bean;

import java.io.Serializable;

public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each field starts as an empty string, so a fresh Contact never reads null, though a setter
	 * given null will store it.
	 */
	private String name = "";
	private String phone = "";
	private String address = "";
	private String remark = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
