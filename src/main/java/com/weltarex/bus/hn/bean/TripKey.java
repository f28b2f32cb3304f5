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

	public void setOrigin(String paramString) {
		this.origin = paramString;
	}

	public String getDestination() {
		return this.destination;
	}

	public void setDestination(String paramString) {
		this.destination = paramString;
	}

	public int getHour() {
		return this.hour;
	}

	public void setHour(int paramInt) {
		this.hour = paramInt;
	}

	/**
	 * Throws if origin or destination is null. Equal keys give equal hashes because both use the
	 * same three fields.
	 */
	public int hashCode() {
		int i = this.origin.hashCode() + this.destination.hashCode();
		Integer localInteger = new Integer(this.hour);
		return i + localInteger.hashCode();
	}

	/**
	 * A key equals itself; a non-TripKey or null field is caught and gives false.
	 */
	public boolean equals(Object paramObject) {
		boolean bool = super.equals(paramObject);
		if (!super.equals(paramObject)) {
			try {
				TripKey localTripKey = (TripKey) paramObject;
				if ((localTripKey.getOrigin().equals(this.origin))
						&& (localTripKey.getDestination().equals(
								this.destination)) && localTripKey.getHour() == this.hour)
					bool = true;
				return bool;
			} catch (Exception localException) {
			}
		}
		return bool;
	}
}
