/*
 * Reads an article category's id, title, icon and description from a JSON object; absent keys give
 * zero or empty text, and the values are fixed once built because there are only getters.
 */
package com.bravira.api.data.article;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCategory implements Serializable {

	private static final long serialVersionUID = -1957047374826390425L;

	private long ID;
	private String title;
	private String icon;
	private String desc;

	public ArticleCategory(JSONObject obj) throws JSONException {
		ID = obj.optLong("ID");
		title = obj.optString("title");
		icon = obj.optString("icon");
		desc = obj.optString("desc");
	}

	public long getID() {
		return ID;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getDesc() {
		return desc;
	}
}
