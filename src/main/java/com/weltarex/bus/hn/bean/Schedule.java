/*
 * Serializable record of one scheduled trip: train number, departure and arrival stations, start
 * and arrival times, and duration. All values are plain strings stored as given, so neither their
 * format nor the order of start and arrival time is checked here. ItemList carries lists of these.
 */
package com.weltarex.bus.hn.bean;

import java.io.Serializable;

public class Schedule implements Serializable {

	private static final long serialVersionUID = 1L;
	private String trainNo;
	private String fromStation;
	private String toStation;
	private String startTime;
	private String arriveTime;
	private String duration;

	public String getTrainNo() {
		return this.trainNo;
	}

	public void setTrainNo(String trainNo) {
		this.trainNo = trainNo;
	}

	public String getFromStation() {
		return this.fromStation;
	}

	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}

	public String getToStation() {
		return this.toStation;
	}

	public void setToStation(String toStation) {
		this.toStation = toStation;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getArriveTime() {
		return this.arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getDuration() {
		return this.duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
