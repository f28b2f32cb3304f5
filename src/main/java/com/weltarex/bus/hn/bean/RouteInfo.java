/*
 * Serializable pairing of a list of SeatInfo entries with one KeyValue. keyValue is public, so it
 * can be read or replaced directly as well as through its accessors.
 */
package com.weltarex.bus.hn.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RouteInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<SeatInfo> seats;
	public KeyValue keyValue;

	public ArrayList<SeatInfo> getSeats() {
		return this.seats;
	}

	public void setSeats(ArrayList<SeatInfo> seats) {
		this.seats = seats;
	}

	public KeyValue getKeyValue() {
		return this.keyValue;
	}

	public void setKeyValue(KeyValue value) {
		this.keyValue = value;
	}
}
