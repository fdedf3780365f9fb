/*
 * Writes a message to the Android log at info level under the given tag.
 */
package com.bravira.api.utils;

import android.util.Log;

public class HTLogger {

	public static void Write(String tag, String msg) {
		Log.i(tag, msg);
	}
}
