/*
 * Serializable record of one order: its number and date, the stations travelled between, payment
 * status and time, total price, train number, start time and remark. Every value, including the
 * price and the times, is stored as a string without parsing or checks.
 */
package com.weltarex.bus.hn.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	/**
	 * Fixed non-default serial version; changing it makes previously serialized OrderInfo objects
	 * fail to deserialize.
	 */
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
	 * Only the remark getter maps null to an empty string; every other getter here can return
	 * null.
	 */
	public String getRemark() {
		return remark == null ? "" : remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getTrainNo() {
		return trainNo;
	}

	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOrderNo() {
		return this.orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderDate() {
		return this.orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getFromStation() {
		return this.fromStation;
	}

	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}

	public String getToStation() {
		return this.toStation;
	}

	public void setToStation(String toStation) {
		this.toStation = toStation;
	}

	public String getPayStatus() {
		return this.payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayTime() {
		return this.payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
