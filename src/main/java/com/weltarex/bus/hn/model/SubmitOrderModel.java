/*
 * Parameters of an order submission, held as text and numbers in one serializable bean. It does no
 * validation, so every field holds exactly what the caller set, and unset fields stay null or 0.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 提交订单的参数
 */
public class SubmitOrderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String busNumber;
	/**
	 * The contact fields are independent of the passengers in identityInfo; none of their values
	 * is copied there.
	 */
	private String contactMobile;
	private String contactName;
	private String contactPaperNum;
	private String contactPaperType;
	/**
	 * City and station names, for departure and arrival, are free text; nothing ties a station to
	 * its city.
	 */
	private String fromCityName;
	private String fromStationName;
	/**
	 * Passed through untouched; this class neither computes nor checks it.
	 */
	private String hashkey;
	private String ticketType;
	/**
	 * Date and time are kept as separate strings in whatever form the caller uses; nothing here
	 * parses them.
	 */
	private String ticketDate;
	private String ticketTime;
	private String toCityName;
	private String toStationName;
	/**
	 * Plain text set by the caller, like every other field here.
	 */
	private String utmSource;
	private String clientInfo;
	private String clientVersion;
	private String busType;
	/**
	 * Kept apart from ticketDate and ticketTime; nothing here derives one from the other.
	 */
	private String toTime;
	// 乘客, 每项为 姓名;证件类型;证件号码
	private String[] identityInfo;
	/**
	 * Separate from identityInfo.length. Nothing here keeps the two in step, so callers set both.
	 */
	private int identityInfoCount;
	/**
	 * Stored as an int, 0 when never set.
	 */
	private int acceptFreeInsurance;
	private int toDays;

	public String getBusNumber() {
		return busNumber;
	}

	public void setBusNumber(String busNumber) {
		this.busNumber = busNumber;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPaperNum() {
		return contactPaperNum;
	}

	public void setContactPaperNum(String contactPaperNum) {
		this.contactPaperNum = contactPaperNum;
	}

	public String getContactPaperType() {
		return contactPaperType;
	}

	public void setContactPaperType(String contactPaperType) {
		this.contactPaperType = contactPaperType;
	}

	public String getFromCityName() {
		return fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public String getFromStationName() {
		return fromStationName;
	}

	public void setFromStationName(String fromStationName) {
		this.fromStationName = fromStationName;
	}

	public String getHashkey() {
		return hashkey;
	}

	public void setHashkey(String hashkey) {
		this.hashkey = hashkey;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getTicketDate() {
		return ticketDate;
	}

	public void setTicketDate(String ticketDate) {
		this.ticketDate = ticketDate;
	}

	public String getTicketTime() {
		return ticketTime;
	}

	public void setTicketTime(String ticketTime) {
		this.ticketTime = ticketTime;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public String getToStationName() {
		return toStationName;
	}

	public void setToStationName(String toStationName) {
		this.toStationName = toStationName;
	}

	public String getUtmSource() {
		return utmSource;
	}

	public void setUtmSource(String utmSource) {
		this.utmSource = utmSource;
	}

	public String getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(String clientInfo) {
		this.clientInfo = clientInfo;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public String getToTime() {
		return toTime;
	}

	public void setToTime(String toTime) {
		this.toTime = toTime;
	}

	public String[] getIdentityInfo() {
		return identityInfo;
	}

	public void setIdentityInfo(String[] identityInfo) {
		// Keeps the caller's array itself, not a copy, so later changes to that array show up in
		// this model.
		this.identityInfo = identityInfo;
	}

	public int getIdentityInfoCount() {
		return identityInfoCount;
	}

	public void setIdentityInfoCount(int identityInfoCount) {
		this.identityInfoCount = identityInfoCount;
	}

	public int getAcceptFreeInsurance() {
		return acceptFreeInsurance;
	}

	public void setAcceptFreeInsurance(int acceptFreeInsurance) {
		this.acceptFreeInsurance = acceptFreeInsurance;
	}

	public int getToDays() {
		return toDays;
	}

	public void setToDays(int toDays) {
		this.toDays = toDays;
	}
}
