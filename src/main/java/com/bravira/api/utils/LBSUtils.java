/*
 * A lazily created single instance asks every enabled provider for its last fix on each call and
 * keeps the newest. Nothing is cached, so latitude and longitude come from two separate lookups.
 */
package com.bravira.api.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bravira.ui.HTApplication;

/**
 * The device's last known location, from any enabled provider (0 when there is none).
 */
public class LBSUtils {

	private static LBSUtils uniqueInstance = null;

	public static LBSUtils sharedLBSService() {
		if (uniqueInstance == null)
			uniqueInstance = new LBSUtils();
		return uniqueInstance;
	}

	private Location getLastLocation() {
		LocationManager lm = (LocationManager) HTApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				// The newest fix by time wins; for example, a fix from one minute ago beats one
				// from an hour ago, whichever provider gave it.
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			}
		} catch (SecurityException e) {
			// Without location permission the search stops here and returns what it found so far,
			// possibly null, which the getters turn into 0.
			e.printStackTrace();
		}
		return best;
	}

	public double getF_lat() {
		Location location = getLastLocation();
		return location == null ? 0 : location.getLatitude();
	}

	public double getF_lng() {
		Location location = getLastLocation();
		return location == null ? 0 : location.getLongitude();
	}
}
