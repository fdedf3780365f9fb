// Stands in for the MD5 helper of the old Weibo Android SDK (not served); hands on to commons-codec.
package com.weibo.sdk.android.util;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5 {

	public static String hexdigest(String s) {
		return DigestUtils.md5Hex(s);
	}
}
