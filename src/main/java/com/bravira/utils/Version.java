/*
 * Reads the installed package's version name from the package manager, and returns an empty string
 * when the package lookup fails.
 */
package com.bravira.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Version {

	public static String getVersionString(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
