/*
 * Returns the device's ANDROID_ID from secure settings, read through the application context so
 * callers need none.
 */
package com.bravira.utils;

import android.provider.Settings;

import com.bravira.ui.HTApplication;

public class AndroidUtils {

	// 设备标识: ANDROID_ID
	public static String getDeviceId() {
		return Settings.Secure.getString(HTApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
