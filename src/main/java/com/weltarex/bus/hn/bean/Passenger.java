package com.weltarex.bus.hn.bean;

import com.weltarex.bus.hn.util.CommonUtils;

import java.io.Serializable;

/**
 * Serializable passenger record that can be copied through copy() or clone().
 */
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
	 * Shallow copy: the String fields are shared, which works because String is immutable. Returns
	 * null only if super.clone() throws.
	 */
	public Passenger copy() {
		Passenger localPassenger = null;
		try {
			localPassenger = (Passenger) super.clone();
			return localPassenger;
		} catch (CloneNotSupportedException localCloneNotSupportedException) {
			localCloneNotSupportedException.printStackTrace();
		}
		return localPassenger;
	}

	public int getPassengerType() {
		return this.passengerType;
	}

	public void setPassengerType(int paramInt) {
		this.passengerType = paramInt;
	}

	public String getPassengerName() {
		return this.passengerName;
	}

	public void setPassengerName(String paramString) {
		this.passengerName = paramString;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String paramString) {
		this.mobile = paramString;
	}

	public int getSeatNumber() {
		return this.seatNumber;
	}

	public void setSeatNumber(int paramInt) {
		this.seatNumber = paramInt;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String paramString) {
		this.name = paramString;
	}

	public String getTicketType() {
		return this.ticketType;
	}

	public void setTicketType(String paramString) {
		this.ticketType = paramString;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String paramString) {
		this.phone = paramString;
	}

	public String getIdNumber() {
		return this.idNumber;
	}

	public void setIdNumber(String paramString) {
		this.idNumber = paramString;
	}

	public String getIdCode() {
		return this.idCode;
	}

	public void setIdCode(String paramString) {
		this.idCode = paramString;
	}

	/**
	 * Recomputes and overwrites the stored value on each call when the ticket type lacks "儿童票" and
	 * idNumber contains "身份证". Otherwise it returns whatever was set earlier. A null idNumber
	 * throws once the ticket-type test passes.
	 */
	public String getDecodedIdNumber() {
		if (this.ticketType != null
				&& !this.ticketType.contains("儿童票") && idNumber
						.contains("身份证"))
			decodedIdNumber = CommonUtils.formatIdCardBirthday(idCode);
		return decodedIdNumber;
	}

	public void setDecodedIdNumber(String paramString) {
		this.decodedIdNumber = paramString;
	}

	public static long getVersion() {
		return 1L;
	}

	/**
	 * Throws when idNumber or idCode is null. Different pairs can sum to the same hash.
	 */
	public int hashCode() {
		int i = this.idNumber.hashCode() + this.idCode.hashCode();
		return i;
	}

	/**
	 * Equal when idNumber and idCode both match. A non-Passenger argument or a null id field gives
	 * false.
	 */
	public boolean equals(Object paramObject) {
		boolean bool = false;
		try {
			Passenger other = (Passenger) paramObject;
			if (other.idNumber.equals(this.idNumber) && other.idCode.equals(this.idCode))
				bool = true;
			return bool;
		} catch (Exception localException) {
		}
		return bool;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String paramString) {
		this.email = paramString;
	}

	/**
	 * Always rebuilt from seatNumber, so a seat of 0 yields "0" and never null.
	 */
	public String getSeatText() {
		seatText = (seatNumber + "");
		return seatText;
	}

	/**
	 * Returns null for a blank tag and otherwise prefixes "#", so "A" becomes "#A".
	 */
	public String getFormattedExtraTag() {
		return CommonUtils.isBlank(extraTag) ? null : "#" + extraTag;
	}

	public void setExtraTag(String paramString) {
		this.extraTag = paramString;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String paramString) {
		this.remark = paramString;
	}
}
