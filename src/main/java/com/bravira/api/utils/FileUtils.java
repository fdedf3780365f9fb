/*
 * Resolves every app path from one root and names cache files by the MD5 hex of their URL, so the
 * same URL always maps to the same file. BuildAppPath creates the four subfolders. The byte
 * helpers take whole paths and report failure as null or false instead of throwing.
 */
package com.bravira.api.utils;

import android.content.Context;
import android.os.Environment;

import com.bravira.ui.HTApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * App file locations (the app's external files dir, else its internal files dir) and whole-file
 * reads and writes. Cached files are named by the MD5 of their URL.
 */
public class FileUtils {

	/**
	 * Root of the app's files, ending with "/".
	 */
	public static String getRootPath() {
		Context context = HTApplication.getAppContext();
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, and the internal
		// dir is used then; the root is worked out again on every call, so it can change if
		// storage comes or goes.
		if (dir == null)
			dir = context.getFilesDir();
		return dir.getAbsolutePath() + "/";
	}

	public static String getFileCachePath() {
		return getRootPath() + "cache/";
	}

	public static String getImageCachePath() {
		return getRootPath() + "image/";
	}

	private static String getVoicePath() {
		return getRootPath() + "voice/";
	}

	private static String getGifPath() {
		return getRootPath() + "gif/";
	}

	/**
	 * Creates the app's folders.
	 */
	public static void BuildAppPath() {
		// mkdirs returns false for a folder that already exists and the results are ignored, so
		// repeated calls have no further effect.
		new File(getFileCachePath()).mkdirs();
		new File(getImageCachePath()).mkdirs();
		new File(getVoicePath()).mkdirs();
		new File(getGifPath()).mkdirs();
	}

	public static boolean CheckSDExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Same name ShareUtils looks for: MD5 of the URL plus ".jpeg".
	 */
	public static String getImageFilePathByUrl(String url) {
		return getImageCachePath() + ToolUtils.MD5Code(url) + ".jpeg";
	}

	public static String getVoiceFilePathByUrl(String url) {
		return getVoicePath() + ToolUtils.MD5Code(url);
	}

	public static String getGifFilePathByUrl(String url) {
		return getGifPath() + ToolUtils.MD5Code(url);
	}

	public static boolean isExist(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Whole file, or null when it is missing or unreadable.
	 */
	public static byte[] getBytesFromSD(String path) {
		File file = new File(path);
		if (!file.isFile())
			return null;
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized once from the file length. The loop keeps reading because one
			// read may return fewer bytes, and it stops at end of stream.
			byte[] data = new byte[(int) file.length()];
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0)
				off += n;
			in.close();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes data to path, creating its folder. Returns false on failure.
	 */
	public static boolean saveBytesToSD(String path, byte[] data) {
		try {
			File file = new File(path);
			// getParentFile is null for a path with no folder part; the exception is caught and
			// the method returns false.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
