/*
 * Tag and title are fixed at construction and the image id can be set later; MenuItemArrayAdapter
 * reads the title and image id to fill a row, and the tag is left for the caller.
 */
package com.bravira.widget.dialog;

/**
 * One row of a MenuDialog: caller data (tag), the title, and an optional image resource (0 = none).
 */
public class MenuItem {
	private Object tag;
	private String title;
	private int imageId = 0;

	public MenuItem(Object tag, String title) {
		this.tag = tag;
		this.title = title;
	}

	public Object getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
}
