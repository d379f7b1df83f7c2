/*
 * Stores an x and a y value set through two setters; the class has no getters.
 */
package com.alsavex.dining.model;

/**
 * The list's scroll position, as recorded when scrolling stops.
 */
public class LocationBean {
	private int locationx;
	private int locationy;

	public void setLocationx(int locationx) {
		this.locationx = locationx;
	}

	public void setLocationy(int locationy) {
		this.locationy = locationy;
	}
}
