/*
 * Result of creating an order: the order id and the order number, both kept as text exactly as
 * set.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 新增订单的返回
 */
public class OrderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	// 订单ID
	private String orderId;
	// 订单号
	private String orderNumber;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}
}
