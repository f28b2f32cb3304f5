package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 通知消息: status=_id, message=title, orderNo=content, resultCode=flag
 */
public class OrderResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status;
	private String message;
	private String orderNo;
	private String resultCode;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
}
