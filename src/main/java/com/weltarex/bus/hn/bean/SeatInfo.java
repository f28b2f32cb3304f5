/*
 * Serializable record of one seat class on a route: name, code, price, availability and remaining
 * count, with plain accessors.
 */
package com.weltarex.bus.hn.bean;

import java.io.Serializable;

public class SeatInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String seatName;
	private String seatCode;
	private String price;
	private String availability;
	/**
	 * remaining is an int and defaults to 0 when never set, while price and availability are
	 * strings that stay null until set.
	 */
	private int remaining;

	public String getSeatName() {
		return this.seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getSeatCode() {
		return this.seatCode;
	}

	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAvailability() {
		return this.availability;
	}

	public void setAvailability(String availability) {
		this.availability = availability;
	}

	public int getRemaining() {
		return this.remaining;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

}
