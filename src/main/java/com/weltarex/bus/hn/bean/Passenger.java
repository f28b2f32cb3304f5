/*
 * Serializable, cloneable passenger record holding name, ticket type, contact details, idNumber
 * and idCode, a seat number and an optional tag. Identity rests on idNumber and idCode alone:
 * equals and hashCode use only those two, so both must be non-null for instances to serve as keys
 * in hash-based collections. Two getters derive their values, the seat text from seatNumber and
 * the decoded ID from idCode through CommonUtils.
 */
package com.weltarex.bus.hn.bean;

import com.weltarex.bus.hn.util.CommonUtils;

import java.io.Serializable;

public class Passenger implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String ticketType;
	private String phone;
	private String email;
	private String idNumber;
	private String idCode;
	private String decodedIdNumber;
	private int seatNumber;
	private String seatText;
	private String passengerName;
	private String mobile;
	private int passengerType;
	private String extraTag;
	private String remark;

	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	/**
	 * Field-by-field shallow copy via Object.clone; the fields are strings and ints, so the copy
	 * shares no mutable state with the source. Because the class implements Cloneable, super.clone
	 * does not throw here.
	 */
	public Passenger copy() {
		Passenger passenger = null;
		try {
			passenger = (Passenger) super.clone();
			return passenger;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return passenger;
	}

	public int getPassengerType() {
		return this.passengerType;
	}

	public void setPassengerType(int passengerType) {
		this.passengerType = passengerType;
	}

	public String getPassengerName() {
		return this.passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getSeatNumber() {
		return this.seatNumber;
	}

	public void setSeatNumber(int seatNumber) {
		this.seatNumber = seatNumber;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTicketType() {
		return this.ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdNumber() {
		return this.idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getIdCode() {
		return this.idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	/**
	 * Recomputes decodedIdNumber from idCode through CommonUtils.formatIdCardBirthday only when
	 * ticketType is non-null and lacks 儿童票 and idNumber contains 身份证; otherwise it returns
	 * whatever setDecodedIdNumber last stored.
	 */
	public String getDecodedIdNumber() {
		if (this.ticketType != null
				&& !this.ticketType.contains("儿童票") && idNumber
						.contains("身份证"))
			decodedIdNumber = CommonUtils.formatIdCardBirthday(idCode);
		return decodedIdNumber;
	}

	public void setDecodedIdNumber(String decodedIdNumber) {
		this.decodedIdNumber = decodedIdNumber;
	}

	public static long getVersion() {
		return 1L;
	}

	/**
	 * Sums the hash codes of the two fields that equals compares, so equal passengers hash alike.
	 */
	public int hashCode() {
		return this.idNumber.hashCode() + this.idCode.hashCode();
	}

	/**
	 * Equal when idNumber and idCode both match. A non-Passenger argument or a null id field gives
	 * false.
	 */
	public boolean equals(Object obj) {
		boolean equal = false;
		try {
			Passenger other = (Passenger) obj;
			if (other.idNumber.equals(this.idNumber) && other.idCode.equals(this.idCode))
				equal = true;
			return equal;
		} catch (Exception e) {
		}
		return equal;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * seatText is rebuilt from seatNumber on every call, e.g. 12 gives "12" and an unset seat
	 * gives "0".
	 */
	public String getSeatText() {
		seatText = (seatNumber + "");
		return seatText;
	}

	/**
	 * When CommonUtils.isBlank reports the tag blank, returns null; otherwise prefixes it with #,
	 * so a tag of 12 reads #12.
	 */
	public String getFormattedExtraTag() {
		return CommonUtils.isBlank(extraTag) ? null : "#" + extraTag;
	}

	public void setExtraTag(String extraTag) {
		this.extraTag = extraTag;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
