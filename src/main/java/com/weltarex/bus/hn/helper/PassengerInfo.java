/*
 * Serializable holder for one passenger's name, phone number, ID document number and email, with
 * plain getters and setters.
 */
package com.weltarex.bus.hn.helper;

import java.io.Serializable;

/**
 * 乘客信息
 */
public class PassengerInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable across builds as long as the field
	 * set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 姓名 **/
	private String name;

	/** 手机号码 **/
	private String phone;

	/** 证件号码 **/
	private String idNumber;

	/** 乘客邮箱 **/
	private String email;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
