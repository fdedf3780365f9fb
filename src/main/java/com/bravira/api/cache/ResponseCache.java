/*
 * Writes and reads raw response bytes as files named by tag inside the FileUtils cache directory;
 * the singleton holds no state.
 */
package com.bravira.api.cache;

import com.bravira.api.utils.FileUtils;

/**
 * 接口返回缓存
 */
public class ResponseCache {
	private static ResponseCache uniqueInstance = null;

	private ResponseCache() {
	}

	public static ResponseCache shareInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new ResponseCache();
		}
		return uniqueInstance;
	}
	
	public void saveToCache(String tag, byte[] data) {
		String path = FileUtils.getFileCachePath();
		// The tag is appended directly to the cache path, so it must be a valid file name.
		String file = path + tag;
		FileUtils.saveBytesToSD(file, data);
	}
	
	public byte[] loadFromCache(String tag) {
		String path = FileUtils.getFileCachePath();
		String file = path + tag;
		return FileUtils.getBytesFromSD(file);
	}
}
