/*
 * Read-only service package entry with a name, a title and a whole-number amount; only getters are
 * offered.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 班次服务包
 */
public class ServiceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String title;
	// 金额
	private int amount;

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public int getAmount() {
		return amount;
	}
}
