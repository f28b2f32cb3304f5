/*
 * Serializable wrapper around a list of Schedule entries; items stays null until setItems is
 * called.
 */
package com.weltarex.bus.hn.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemList implements Serializable {

	private static final long serialVersionUID = 1L;
	ArrayList<Schedule> items;

	public ArrayList<Schedule> getItems() {
		return this.items;
	}

	public void setItems(ArrayList<Schedule> items) {
		this.items = items;
	}
}
