/*
 * Thin wrappers over Apache Commons Codec for MD5 and hex conversion, plus a relative-time
 * formatter for display.
 */
package com.bravira.api.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class ToolUtils {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of text.
	 */
	public static String MD5Code(String text) {
		return DigestUtils.md5Hex(text);
	}

	public static byte[] decodeHex(char[] data) throws DecoderException {
		return Hex.decodeHex(data);
	}

	public static String encodeHexString(byte[] data) {
		return Hex.encodeHexString(data);
	}

	/**
	 * Time in ms as "刚刚", "n分钟前", "n小时前", "n天前" (under a week), then "MM-dd" this year, else
	 * "yyyy-MM-dd".
	 */
	public static String prettyTime(long time) {
		// Elapsed whole seconds; a time in the future makes diff negative and so falls into the
		// first case.
		long diff = (System.currentTimeMillis() - time) / 1000;
		if (diff < 60)
			return "刚刚";
		if (diff < 3600)
			return diff / 60 + "分钟前";
		if (diff < 24 * 3600)
			return diff / 3600 + "小时前";
		if (diff < 7 * 24 * 3600)
			return diff / (24 * 3600) + "天前";
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		// Years are compared in the default time zone; a time ten days ago that falls in the
		// previous year gets the full yyyy-MM-dd form.
		boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
		return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
	}
}
