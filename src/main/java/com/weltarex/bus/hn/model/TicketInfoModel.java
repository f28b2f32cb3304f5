/*
 * Read-only ticket line of an order: ticket type, passenger name, price and identity details, with
 * getters only. The price is a String, so any arithmetic needs it parsed first.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 订单中的车票
 */
public class TicketInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	// 票种
	private String ticketType;
	// 乘客姓名
	private String identityName;
	// 票价
	private String ticketPrice;
	// 证件号码
	private String identityCode;
	// 证件类型
	private String identityType;

	public String getTicketType() {
		return ticketType;
	}

	public String getIdentityName() {
		return identityName;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public String getIdentityCode() {
		return identityCode;
	}

	public String getIdentityType() {
		return identityType;
	}
}
