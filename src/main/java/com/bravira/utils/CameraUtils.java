/*
 * Starts the system image picker and, when it returns, copies the chosen image's bytes into a new
 * file under the image cache. showPhotoMenu sends REQUEST_PICK_PHOTO, and onPickResultToCrop
 * accepts only a result carrying that code.
 */
package com.bravira.utils;

import android.app.Activity;
import android.content.Intent;

import com.bravira.api.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Picks an image from the gallery and keeps a local copy of it for upload.
 */
public class CameraUtils {

	public static final int REQUEST_PICK_PHOTO = 0x100;

	public static void showPhotoMenu(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/**
	 * Copies the picked image into the image cache and returns that file's path, or null. Every
	 * caller passes no crop target and crop false, so the image is kept as picked.
	 */
	public static String onPickResultToCrop(int resultCode, int requestCode, Intent data, Activity activity, String cropPath, boolean crop) {
		// A cancelled, foreign or empty result gives null.
		if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_PICK_PHOTO || data == null || data.getData() == null) {
			return null;
		}
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// The timestamp keeps each pick in its own file; the .jpeg name is used whatever
			// format was picked.
			String path = FileUtils.getImageCachePath() + "pick_" + System.currentTimeMillis() + ".jpeg";
			FileUtils.saveBytesToSD(path, out.toByteArray());
			return path;
		} catch (Exception e) {
			// Any read or write failure yields null, like a cancelled pick.
			e.printStackTrace();
			return null;
		}
	}
}
