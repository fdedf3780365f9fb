/*
 * Converts coordinates stored as integer microdegrees (degrees times 1,000,000) into distances and
 * bounding boxes on a sphere of radius EARTH_RADIUS metres. calculateDistance applies the
 * haversine formula to two points, and getRange widens one point by a distance into min/max
 * longitude and latitude, also in microdegrees.
 */
package com.bravira.api.utils;

public class LocationUtils {
	public static final double EARTH_RADIUS = 6378137.0;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * 计算两个点之间的距离
	 * 
	 * @param origin
	 * @param desination
	 * @return 距离(米)
	 */
	public static int calculateDistance(Point origin, Point desination) {
		// Dividing by 1,000,000 turns microdegrees into degrees, e.g. 116397000 becomes 116.397.
		double lng1 = ((double) origin.getLng()) / 1000000;
		double lat1 = ((double) origin.getLat()) / 1000000;
		double lng2 = ((double) desination.getLng()) / 1000000;
		double lat2 = ((double) desination.getLat()) / 1000000;
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double deltaLat = radLat1 - radLat2;
		double deltaLng = rad(lng1) - rad(lng2);

		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(deltaLat / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(deltaLng / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round yields a long, so dividing by 10000 is integer division and leaves whole
		// metres.
		s = Math.round(s * 10000) / 10000;
		return (int) s;
	}

	public static Range getRange(Point origin, int distance) {
		Range range = new Range();
		double lat = ((double) origin.getLat()) / 1000000;
		double f = Math.sin(distance / 2 / EARTH_RADIUS)
				/ Math.cos(rad(lat));
		// keep the asin argument inside its domain
		if (f < -1.0) {
			f = -1.0;
		}
		if (f > 1.0) {
			f = 1.0;
		}
		double dlng = 2 * Math.asin(f);
		dlng = Math.abs(dlng * 180 / Math.PI);
		// The latitude span is the arc length in degrees: for 1000 m, 360*1000/(2π*6378137) ≈
		// 0.008983°, which is stored as 8983 microdegrees.
		double dlat = 360 * distance / (2 * EARTH_RADIUS * Math.PI);
		range.setMinLng(origin.getLng() - (int) (1000000 * dlng));
		range.setMaxLng(origin.getLng() + (int) (1000000 * dlng));
		range.setMinLat(origin.getLat() - (int) (1000000 * dlat));
		range.setMaxLat(origin.getLat() + (int) (1000000 * dlat));
		return range;
	}

}
