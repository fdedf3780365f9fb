/*
 * Checks e-mail form and shortens text for display; nicks are cut to 8 characters.
 */
package com.bravira.utils;

import java.util.regex.Pattern;

public class StringUtils {

	private static final int NICK_LIMIT = 8;
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean validEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	// 超过长度时截断并加省略号
	public static String getLimitString(String str, int limit) {
		if (str == null || str.length() <= limit) {
			return str;
		}
		// The result can be three characters longer than the limit: "abcdefghij" with limit 8
		// gives "abcdefgh...".
		return str.substring(0, limit) + "...";
	}

	public static String getLimitNick(String nick) {
		return getLimitString(nick, NICK_LIMIT);
	}
}
