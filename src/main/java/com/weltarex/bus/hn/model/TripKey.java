package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 常用收件人: name=user, code=name, station=mobile, time=zipCode, date=address, seat=useTime, type=addresseeID
 */
public class TripKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String name;
	private String code;
	private String station;
	private String time;
	private String date;
	private String seat;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	// 收件人相同: 姓名、手机、邮编、地址都相同
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TripKey)) {
			return false;
		}
		TripKey other = (TripKey) o;
		return String.valueOf(code).equals(String.valueOf(other.code))
				&& String.valueOf(station).equals(String.valueOf(other.station))
				&& String.valueOf(time).equals(String.valueOf(other.time))
				&& String.valueOf(date).equals(String.valueOf(other.date));
	}

	@Override
	public int hashCode() {
		return String.valueOf(code).hashCode();
	}
}
