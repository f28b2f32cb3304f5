/*
 * Serializable lookup key made of origin, destination and an hour, with equals and hashCode over
 * all three fields so keys can index hash-based maps.
 */
package com.weltarex.bus.hn.bean;

import java.io.Serializable;

public class TripKey implements Serializable {
	private static final long serialVersionUID = 1L;
	private String origin;
	private String destination;
	private int hour;

	public String getOrigin() {
		return this.origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getDestination() {
		return this.destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public int getHour() {
		return this.hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	/**
	 * Adds both station hash codes to the hour, since Integer's hash is its value: origin A,
	 * destination B at hour 8 hash to A's hash plus B's hash plus 8. Swapping origin and
	 * destination gives the same hash but not equality.
	 */
	public int hashCode() {
		int i = this.origin.hashCode() + this.destination.hashCode();
		Integer boxedHour = new Integer(this.hour);
		return i + boxedHour.hashCode();
	}

	/**
	 * A key equals itself; a non-TripKey or null field is caught and gives false.
	 */
	public boolean equals(Object obj) {
		boolean equal = super.equals(obj);
		if (!super.equals(obj)) {
			try {
				TripKey other = (TripKey) obj;
				if ((other.getOrigin().equals(this.origin))
						&& (other.getDestination().equals(
								this.destination)) && other.getHour() == this.hour)
					equal = true;
				return equal;
			} catch (Exception e) {
			}
		}
		return equal;
	}
}
