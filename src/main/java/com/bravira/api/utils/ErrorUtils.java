/*
 * Chooses the text for a failed reply; for example, code 5 with an empty message gives "操作失败(5)".
 */
package com.bravira.api.utils;

/**
 * Text shown for a failed reply (status != 1).
 */
public class ErrorUtils {

	/**
	 * The server's message, or the code when it sent none.
	 */
	public static String getErrorString(int code, String msg) {
		if (msg != null && msg.length() > 0)
			return msg;
		return "操作失败(" + code + ")";
	}
}
