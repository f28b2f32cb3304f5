package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 推送消息参数 (见 PushApi.sendPushMessage)
 */
public class PassengerDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String passengerName;
	private String idType;
	private String passengerType;
	private String mobile;
	private String orderNo;
	private String email;
	private String updateTime;
	private String address;
	private String remark;
	private String status;
	private String createTime;

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getIdType() {
		return idType;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}
}
