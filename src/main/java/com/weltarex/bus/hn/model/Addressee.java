/*
 * A saved recipient record, serializable so it can go into an Intent or be stored. Two records are
 * equal when their name, mobile, zip code and address match.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 常用收件人
 */
public class Addressee implements Serializable {

	private static final long serialVersionUID = 1L;

	private int addresseeId;
	private String user;
	private String name;
	private String mobile;
	private String zipCode;
	private String address;
	private String useTime;

	public int getAddresseeId() {
		return addresseeId;
	}

	public void setAddresseeId(int addresseeId) {
		this.addresseeId = addresseeId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	// 收件人相同: 姓名、手机、邮编、地址都相同
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Addressee)) {
			return false;
		}
		Addressee other = (Addressee) o;
		// String.valueOf lets null fields be compared without a NullPointerException, and two
		// nulls count as equal. addresseeId, user and useTime are left out, so the same recipient
		// saved twice with different ids is one entry in a set.
		return String.valueOf(name).equals(String.valueOf(other.name))
				&& String.valueOf(mobile).equals(String.valueOf(other.mobile))
				&& String.valueOf(zipCode).equals(String.valueOf(other.zipCode))
				&& String.valueOf(address).equals(String.valueOf(other.address));
	}

	@Override
	public int hashCode() {
		// Using only the name is enough: objects that are equal share a name, so they share a
		// hash. A null name hashes like the text "null".
		return String.valueOf(name).hashCode();
	}
}
