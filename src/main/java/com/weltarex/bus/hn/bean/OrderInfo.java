package com.weltarex.bus.hn.bean;

import java.io.Serializable;

/**
 * Serializable order record. Its fixed serialVersionUID means a class change must stay compatible
 * with stored or sent instances, or deserializing will fail.
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = -4165164787362022735L;
	private String orderNo;
	private String orderDate;
	private String fromStation;
	private String toStation;
	private String payStatus;
	private String payTime;
	private String totalPrice;
	private String trainNo;
	private String startTime;
	private String remark;

	/**
	 * Only remark maps null to ""; every other getter can return null.
	 */
	public String getRemark() {
		return remark == null ? "" : remark;
	}

	public void setRemark(String paramString) {
		this.remark = paramString;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public void setStartTime(String paramString) {
		this.startTime = paramString;
	}

	public String getTrainNo() {
		return trainNo;
	}

	public void setTrainNo(String paramString) {
		this.trainNo = paramString;
	}

	/**
	 * The price is kept as text, so any arithmetic needs parsing first and must handle null or
	 * malformed values.
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String paramString) {
		this.totalPrice = paramString;
	}

	public String getOrderNo() {
		return this.orderNo;
	}

	public void setOrderNo(String paramString) {
		this.orderNo = paramString;
	}

	public String getOrderDate() {
		return this.orderDate;
	}

	public void setOrderDate(String paramString) {
		this.orderDate = paramString;
	}

	public String getFromStation() {
		return this.fromStation;
	}

	public void setFromStation(String paramString) {
		this.fromStation = paramString;
	}

	public String getToStation() {
		return this.toStation;
	}

	public void setToStation(String paramString) {
		this.toStation = paramString;
	}

	public String getPayStatus() {
		return this.payStatus;
	}

	public void setPayStatus(String paramString) {
		this.payStatus = paramString;
	}

	public String getPayTime() {
		return this.payTime;
	}

	public void setPayTime(String paramString) {
		this.payTime = paramString;
	}
}
