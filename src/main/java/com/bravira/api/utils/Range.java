/*
 * Holds the four microdegree edges of a box; the setters store each value as given, with no check
 * that min is below max.
 */
package com.bravira.api.utils;

/**
 * A bounding box in integer microdegrees, as LocationUtils.getRange gives it.
 */
public class Range {

	private int minLat;
	private int maxLat;
	private int minLng;
	private int maxLng;

	public void setMinLat(int minLat) {
		this.minLat = minLat;
	}

	public void setMaxLat(int maxLat) {
		this.maxLat = maxLat;
	}

	public void setMinLng(int minLng) {
		this.minLng = minLng;
	}

	public void setMaxLng(int maxLng) {
		this.maxLng = maxLng;
	}
}
