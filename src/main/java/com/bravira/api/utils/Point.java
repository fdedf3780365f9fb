/*
 * Holds an immutable latitude and longitude pair in integer microdegrees, set once by the
 * constructor.
 */
package com.bravira.api.utils;

/**
 * A location in integer microdegrees (116397000 = 116.397 degrees).
 */
public class Point {

	private int lat;
	private int lng;

	public Point(int lat, int lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public int getLat() {
		return lat;
	}

	public int getLng() {
		return lng;
	}
}
