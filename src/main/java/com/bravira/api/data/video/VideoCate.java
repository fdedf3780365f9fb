/*
 * Bundles a category's id, name, item count and Uri for display, copied from a VideoxCategory,
 * from a VideoxCategorySub, or from explicit values.
 */
package com.bravira.api.data.video;

import android.net.Uri;

public class VideoCate {

	private long cat_id;// 类别id
	private String name;
	private Uri uri;
	private long count;

	public VideoCate(VideoxCategory vc, Uri uri) {
		this.cat_id = vc.getId();
		this.count = vc.getCount();
		this.name = vc.getName();
		this.uri = uri;
	}

	public VideoCate(VideoxCategorySub vc, Uri uri) {
		this.cat_id = vc.getId();
		this.count = vc.getCount();
		this.name = vc.getName();
		this.uri = uri;
	}

	/**
	 * Count is not set here, so getCount returns 0 for objects built this way.
	 */
	public VideoCate(long cat_id, String name, Uri uri) {
		this.cat_id = cat_id;
		this.name = name;
		this.uri = uri;
	}

	public long getCount() {
		return count;
	}

	public String getName() {
		return name;
	}

	public Uri getUri() {
		return uri;
	}

	public long getCat_id() {
		return cat_id;
	}
}
